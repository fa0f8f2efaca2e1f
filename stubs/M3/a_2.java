// Stand-in for a Crashlytics internal: logs one analytics event.
package M3;

import android.os.Bundle;

public interface a_2 {
    void k(Bundle parameters, String name);
}
