package app.editor;

import java.io.File;
import java.net.URL;

// Remote file reference with a name, URL and local file
public final class RemoteFile {
    /**
     * transient, so serializers that honor the modifier skip it; name and url are kept.
     */
    transient public File file;
    public String name;
    public URL url;
}
