// Stand-in for a library thread factory's settings: the priority and StrictMode policy of its threads.
package app.thread;

import android.os.StrictMode;

public class ThreadConfigRunnable {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
