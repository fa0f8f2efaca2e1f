// Stand-in for a library's set of lazily provided values: providers wait until values is made.
package app.result;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PendingResult {
    public List values;
    public final Set providers = new HashSet();
}
