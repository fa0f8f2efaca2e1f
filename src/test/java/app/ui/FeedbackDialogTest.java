/*
 * Tests FeedbackDialog by counting the documents of the feedbacks collection before and after a
 * send. The first test opens the form from MenuActivity's item4Row and expects send disabled for
 * empty text. A send must close the dialog and add one document with comment and app_version. The
 * second test builds the form with argument 1 directly: an empty send closes it and stores
 * nothing, and a later send stores the text.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talrovan.magiceraser.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /**
     * The menu's feedback row opens the form, with send off while the text is empty; a sent text is
     * stored under "feedbacks".
     */
    @Test
    public void menuFeedbackIsStored() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.item4Row.performClick();
        FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.submitButton.isEnabled());
        CollectionReference feedbacks = FirebaseFirestore.b().a("feedbacks");
        // Counts are relative because the collection may not be empty when the test starts.
        int before = feedbacks.documents.size();

        dialog.commentInput.setText("more brushes");
        dialog.submitButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, feedbacks.documents.size());
        // New documents are expected to be appended, so index before is the one this send added.
        assertEquals("more brushes", feedbacks.documents.get(before).data.get("comment"));
        // Ties the test to the exact version string the dialog records.
        assertEquals("2.23.11", feedbacks.documents.get(before).data.get("app_version"));
    }

    /** The other form (FeedbackSubmitClickListener) closes on an empty text and sends nothing. */
    @Test
    public void emptyFeedbackIsNotSent() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Argument 1 selects the other form named in the method comment, built directly instead of
        // through the menu.
        FeedbackDialog dialog = new FeedbackDialog(menu, 1);
        dialog.show();
        CollectionReference feedbacks = FirebaseFirestore.b().a("feedbacks");
        int before = feedbacks.documents.size();

        dialog.submitButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, feedbacks.documents.size());

        // The same dialog instance is shown again, so the field references to its views stay
        // valid.
        dialog.show();
        dialog.commentInput.setText("wrong colours");
        dialog.submitButton.performClick();
        assertEquals(before + 1, feedbacks.documents.size());
        assertEquals("wrong colours", feedbacks.documents.get(before).data.get("comment"));
    }
}
