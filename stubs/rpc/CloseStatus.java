// Stand-in for a gRPC status: a code, where 0 is OK, and a description.
package rpc;

public class CloseStatus {
    public final int code;
    public final String description;

    public CloseStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", description=" + description + "}";
    }
}
