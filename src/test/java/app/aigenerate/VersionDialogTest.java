/*
 * Checks version picking on the generate tab. Tapping versionLayout must add a VersionDialog under
 * the tag VersionBottomSheetDialog. Tapping one of its rows must remove the sheet and copy that
 * row's name into selectedVersion and versionText, with pendingRequest left null.
 */
package app.aigenerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.VersionOption;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VersionDialogTest {

    /** On home's generate tab the version row opens the sheet; a picked version closes it and shows. */
    @Test
    public void pickedVersionClosesTheSheetAndShows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.aiGenerateTab.performClick();
        ShadowLooper.idleMainLooper();
        ImageGenerateFragment generator = (ImageGenerateFragment) home.aiGenerateFragment;

        generator.versionLayout.performClick();
        ShadowLooper.idleMainLooper();
        // Looked up by the tag the fragment shows it with, so a change of that tag breaks this
        // lookup.
        VersionDialog sheet = (VersionDialog) generator.getParentFragmentManager()
                .findFragmentByTag("VersionBottomSheetDialog");
        assertTrue(sheet.isAdded());

        RecyclerView rows = sheet.getView().findViewById(R.id.recycler_versions);
        // The list is measured and laid out by hand at 720 by 1000 so its rows get view holders.
        // Without a layout, findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1000);
        // Index 1 when FLUX is the current choice, otherwise index 0. The name is read from
        // versions before the click so it can be compared afterwards.
        int other = "FLUX".equals(generator.selectedVersion) ? 1 : 0;
        String name = ((VersionOption) generator.versions.get(other)).name;
        rows.findViewHolderForAdapterPosition(other).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // isAdded turning false shows the sheet was dismissed by the row click, not merely hidden.
        assertTrue(!sheet.isAdded());
        assertEquals(name, generator.selectedVersion);
        assertEquals(name, generator.versionText.getText().toString());
        assertNull(generator.pendingRequest);
    }
}
