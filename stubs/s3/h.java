// Stand-in for the consent SDK's form error: a code and a message.
package s3;

public class h {

    public final int a;
    public final String b;

    public h(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
