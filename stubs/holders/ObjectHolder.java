// Stand-in for a holder of one value, posted with a TaskRunnable.
package holders;

public final class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
