// Stand-in for a media library internal: holds the dispatcher that delivers results.
package holders;

public class ResultHolder {
    public Object dispatcher;
}
