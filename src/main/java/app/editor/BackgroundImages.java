/*
 * Builds BackgroundImage entries by joining a folder and a thumbnail folder with each file name.
 * The no-argument form yields an empty upload-type set with a null folder.
 */
package app.editor;

import java.util.ArrayList;

// Holds background image entries built from a folder and a thumbnail folder
public final class BackgroundImages {
    public final String type;
    public final String folder;
    public final ArrayList images;

    public BackgroundImages() {
        this.type = "BG_IMAGE_UPLOAD";
        this.folder = null;
        new ArrayList();
        this.images = new ArrayList();
    }

    public BackgroundImages(String type, String folder, String thumbFolder, ArrayList folderImages) {
        this.type = type;
        this.folder = folder;
        ArrayList imageNames = new ArrayList(folderImages);
        this.images = new ArrayList();
        // Iterates a copy of folderImages, so later changes to the caller's list do not alter the
        // result. Null or blank names are skipped.
        for (int i = 0, n = imageNames.size(); i < n; ++i) {
            String name = (String)imageNames.get(i);
            if (name == null || name.trim().isEmpty())
                continue;
            // A slash is added only when missing: folder "bg" or "bg/" with name "a.jpg" both give
            // "bg/a.jpg".
            String safeFolder = folder.endsWith("/") ? folder : folder.concat("/");
            String safeThumb = (thumbFolder.endsWith("/")) ? thumbFolder : thumbFolder.concat("/");
            String fullUrl = safeFolder + name;
            String thumbUrl = safeThumb + name;
            this.images.add(new BackgroundImage(fullUrl, thumbUrl));
        }
    }
}
