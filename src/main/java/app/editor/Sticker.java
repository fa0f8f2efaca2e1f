/*
 * Records a sticker's placement and style, with transient links to its on-screen view. Type 2
 * wraps an ImageView plus a URL, and type 1 wraps an OutlineTextView. Each view constructor
 * snapshots position, size, scale, rotation and pivot from its view at construction time. The copy
 * constructor shares the source's views and re-reads geometry from whichever view its type
 * selects, rather than copying the stored numbers.
 */
package app.editor;

import app.ui2.OutlineTextView;

import android.view.View;
import android.widget.ImageView;

// Data holder for sticker with view reference, remote files, and transform metadata
public final class Sticker {
    transient public String cachePath;
    transient public OutlineTextView view;
    transient public ImageView imageView;
    transient public RemoteFile primaryFile;
    transient public RemoteFile secondaryFile;
    public String label;
    public String caption;
    public String url;
    public float x, y;
    public float width;
    public float height;
    public float scaleX;
    public float rotation;
    public float pivotX, pivotY;
    public float alpha = 1.0f;
    public float shadow = 0.0f;
    /**
     * -16777216 is 0xFF000000, opaque black as an Android ARGB color int.
     */
    public int borderColor = -16777216;
    public int shadowColor = -16777216;
    public int textColor = -16777216;
    public int backgroundColor = -16777216;
    public int offset = 0;
    public int opacity = 100;
    public final int type;
    public transient int state = 2;
    public boolean locked;
    public transient int mode = 2;

    /**
     * Sets type 2 but leaves imageView null, so getView returns null until a view is assigned.
     */
    public Sticker() {
        this.cachePath = "";
        this.type = 2;
    }

    @Override
    public final String toString() { return "Sticker{url='" + url + "', imageView=" + imageView + '}'; }

    /**
     * Any type other than 2, including 1, returns the text view.
     */
    public final View getView() { return (type == 2) ? imageView : view; }

    public Sticker(OutlineTextView view) {
        this.cachePath = "";
        this.view = view;
        this.type = 1;
        // Geometry is read once here; later moves of the view do not update these fields.
        this.x = view.getX();
        this.y = view.getY();
        this.width = view.getWidth();
        this.height = view.getHeight();
        this.scaleX = view.getScaleX();
        this.rotation = view.getRotation();
        this.pivotX = view.getPivotX();
        this.pivotY = view.getPivotY();
    }

    public Sticker(String url, ImageView imageView) {
        this.cachePath = "";
        this.url = url;
        this.imageView = imageView;
        this.type = 2;
        this.x = imageView.getX();
        this.y = imageView.getY();
        this.width = imageView.getWidth();
        this.height = imageView.getHeight();
        this.scaleX = imageView.getScaleX();
        this.rotation = imageView.getRotation();
        this.pivotX = imageView.getPivotX();
        this.pivotY = imageView.getPivotY();
    }

    /**
     * Copies url, views, type, label, caption and locked. Alpha, colors, opacity, shadow and
     * offset keep their defaults rather than the source's values.
     */
    public Sticker(Sticker other) {
        this.cachePath = "";
        this.url = other.url;
        this.imageView = other.imageView;
        this.view = other.view;
        this.type = other.type;
        this.label = other.label;
        this.caption = other.caption;
        this.locked = other.locked;
        // A type other than 1 or 2 leaves all geometry at zero. The view matching the type must be
        // non-null, or these reads throw.
        if (this.type == 2) {
            this.x = this.imageView.getX();
            this.y = this.imageView.getY();
            this.width = this.imageView.getWidth();
            this.height = this.imageView.getHeight();
            this.scaleX = this.imageView.getScaleX();
            this.rotation = this.imageView.getRotation();
            this.pivotX = this.imageView.getPivotX();
            this.pivotY = this.imageView.getPivotY();
        } else if (this.type == 1) {
            this.x = this.view.getX();
            this.y = this.view.getY();
            this.width = this.view.getWidth();
            this.height = this.view.getHeight();
            this.scaleX = this.view.getScaleX();
            this.rotation = this.view.getRotation();
            this.pivotX = this.view.getPivotX();
            this.pivotY = this.view.getPivotY();
        }
    }
}
