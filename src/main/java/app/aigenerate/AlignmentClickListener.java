/*
 * Routes a click on one alignment button to the fragment that owns it, turning the button type
 * fixed at construction into an alignment code.
 */
package app.aigenerate;

import android.view.View;

public final class AlignmentClickListener implements View.OnClickListener {
    public final AlignmentFragment owner;
    public final int type;

    public AlignmentClickListener(AlignmentFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                this.owner.selectAlignment(1);
                break;
            case 1:
                this.owner.selectAlignment(2);
                break;
            // Any type other than 0 or 1, including 2, selects alignment 3.
            default:
                this.owner.selectAlignment(3);
                break;
        }
    }
}
