// Stand-in for a library's optional provider: it takes one value and tells the waiting listener.
package app.result;

import app.results.ResultListener;

public class SingleProvider {
    public static final Object UNSET = new Object();

    public Object value = UNSET;
    public ResultListener listener;
}
