// Stand-in for a request that a content document is rendered for: named values to fill in.
package app.contentinput;

import java.util.HashMap;

public final class ContentRequest {
    public final HashMap<String, String> values = new HashMap<>();
}
