/*
 * Tool entry view holding an icon, a title and a pro tag image. The three views are plain fields
 * reached through getter and setter pairs, and this class never looks them up itself, so they must
 * be assigned before they are used.
 */
package app.ui2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToolItemView extends ConstraintLayout {

    public ImageView iconView;

    public TextView titleView;

    public ImageView proTagView;

    public ToolItemView(Context context) {
        super(context);
    }

    public ImageView getIvIcon() {
        return this.iconView;
    }

    public ImageView getIvProTag() {
        return this.proTagView;
    }

    public TextView getTvTitle() {
        return this.titleView;
    }

    public void setIvIcon(ImageView imageView) {
        this.iconView = imageView;
    }

    public void setIvProTag(ImageView imageView) {
        this.proTagView = imageView;
    }

    public void setTvTitle(TextView textView) {
        this.titleView = textView;
    }
}
