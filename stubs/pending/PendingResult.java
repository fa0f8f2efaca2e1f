// Stand-in for a media library internal: a pending result and the object that owns it.
package pending;

public class PendingResult {
    public Object owner;
}
