/*
 * Supplies the five tabs of the edit screen's text styling pager. The tabs are font, color, align,
 * outline and opacity. The count comes from tabTitles, and each position returns one of the
 * fragments passed to the constructor, not a new one. The title array and the switch must stay in
 * the same order.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.aigenerate.AlignmentFragment;
import app.aigenerate.ColorPickerFragment;
import app.aigenerate.FontListFragment;
import app.aigenerate.OpacityFragment;
import app.aigenerate.OutlineFragment;
import com.talrovan.magiceraser.activities.EditActivity;

public final class EditPagerAdapter extends FragmentStateAdapter {
    public final FontListFragment fontFragment;
    public final ColorPickerFragment colorFragment;
    public final AlignmentFragment alignFragment;
    public final OutlineFragment outlineFragment;
    public final OpacityFragment opacityFragment;

    public final String[] tabTitles = {"Font", "Color", "Align", "Outline", "Opacity"};

    public EditPagerAdapter(EditActivity fragmentActivity, FontListFragment fontListFragment, ColorPickerFragment colorPickerFragment, AlignmentFragment alignmentFragment, OutlineFragment outlineFragment, OpacityFragment opacityFragment) {
        super(fragmentActivity);
        this.fontFragment = fontListFragment;
        this.colorFragment = colorPickerFragment;
        this.alignFragment = alignmentFragment;
        this.outlineFragment = outlineFragment;
        this.opacityFragment = opacityFragment;
    }

    @Override
    public final int getItemCount() {
        // Adding a title without a matching case would give that page the font fragment.
        return this.tabTitles.length;
    }

    @Override
    public final Fragment createFragment(int position) {
        FontListFragment fontListFragment = this.fontFragment;
        // Position 0 and any position outside 1 to 4 both fall through to the font fragment.
        switch (position) {
            case 1:
                return this.colorFragment;
            case 2:
                return this.alignFragment;
            case 3:
                return this.outlineFragment;
            case 4:
                return this.opacityFragment;
            default:
                return fontListFragment;
        }
    }
}
