/*
 * Routes a click to one of three behaviours, chosen by the action code given at construction and
 * acted out on the target and item objects captured with it. Action 0 passes the second string of
 * a picked pair to a list picker dialog's callback and closes the dialog. Action 1 places a picked
 * sticker on the editing canvas of the activity that listens to the sticker picker. Every other
 * code stores a survey answer derived from the item's style gravity, opens the home screen and
 * finishes the survey. The handler keeps no state beyond its three final fields, so one instance
 * can serve every click on the view it is bound to.
 */
package app.editor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.dispatch2.ResizeActivityHolder;
import app.callbacks.EditItemClickListener;
import app.callbacks.EditItemRunnable;
import app.host.EditorHost;
import app.aigenerate.ImageChoiceListener;
import app.aigenerate.ListPickerDialog;
import app.aigenerate.OnStickerSelectedListener;
import app.aigenerate.StickerPickerFragment;
import app.editor.Sticker;
import app.editor.StringPairKey;
import app.editor.StyledText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.SurveyActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    /**
     * Target and item are untyped, and each branch of onClick casts them to the types it expects.
     * A handler built with an action code that does not fit its objects fails with a
     * ClassCastException when clicked.
     */
    public final Object target;
    public final Object item;

    /**
     * Stores the three arguments unchanged; nothing is checked until a click arrives.
     */
    public ClickHandler(int action,
                        Object oldinstance,
                        Object choice) {
        super();
        this.action = action;
        this.target = oldinstance;
        this.item = choice;

    }
    @Override
    public final void onClick(View view) {
        // Only codes 0 and 1 have their own cases; the default branch, though written first,
        // handles every other code.
        switch(action){
            default: {
                ResizeActivityHolder resizeActivityHolder = (ResizeActivityHolder) target;
                StyledText styledtext = (StyledText) item;
                // A null holder makes the click do nothing; otherwise the holder's activity must
                // be a SurveyActivity.
                if (resizeActivityHolder != null) {
                    SurveyActivity surveyActivity = (SurveyActivity) resizeActivityHolder.activity;
                    surveyActivity.analytics.logEvent(null,styledtext.fontPath);
                    // The style's gravity picks the answer, one name per value: 9 gives AI_FILL, 2
                    // gives REMOVE and 1 gives NONE.
                    int k=  styledtext.style.gravity;
                    // The editor is opened here but only written after a name is found, so an
                    // unmatched gravity leaves the stored preference as it was.
                    SharedPreferences.Editor editor = surveyActivity.getSharedPreferences("app_pref", 0).edit();
                    String featureName;
                    switch(k){

                        case 9 :{
                            featureName="AI_FILL";
                            break;
                        }

                        case 8 :{
                            featureName="EDIT_BASIC";
                            break;

                        }

                        case 7 :{
                            featureName="AI_GENERATE";
                            break;

                        }

                        case 6 :{
                            featureName="AI_FILTERS";
                            break;

                        }

                        case 5 :{
                            featureName="EXPAND";
                            break;

                        }

                        case 4 :{
                            featureName="ENHANCE";
                            break;

                        }

                        case 3 :{
                            featureName="BACKGROUND";
                            break;

                        }

                        case 2 :{
                            featureName="REMOVE";
                            break;

                        }
                        case 1 :{
                            featureName="NONE";
                            break;

                        }
                        // Any gravity outside 1 to 9 throws a NullPointerException here, before
                        // the preference is written and before the home screen is started.
                        default:throw null;
                    }
                    editor.putString("selected_feature_survey", featureName);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the home screen can read the new value straight away.
                    editor.apply();
                    surveyActivity.startActivity(new Intent(surveyActivity, HomeActivity.class));
                    // Finishing the survey takes it off the back stack, so going back from the
                    // home screen does not return to it.
                    surveyActivity.finish();

                }

                break;
            }

            case 0: {
                // Here the adapter's data field holds the host object rather than a row list;
                // ItemListAdapter creates this handler with action 0 for its title and subtitle
                // rows.
                ItemListAdapter inner = (ItemListAdapter) target;
                StringPairKey stringPairKeyoud = (StringPairKey) item;
                EditorHost editorHost = (EditorHost) inner.data;
                String second = stringPairKeyoud.second;
                ListPickerDialog dialog = (ListPickerDialog) editorHost.target;
                ImageChoiceListener listener = dialog.callback;
                // The callback is optional, but the dialog is dismissed either way, so picking a
                // row closes the picker even when no callback is set.
                if (listener != null) {
                    listener.onChoice(second);
                }
                dialog.dismiss();
                break;
            }

            case 1: {
                ContentAdapter contentAdapter1 = (ContentAdapter) target;


                Sticker circle = (Sticker) item;
                EditorHost editorHost = (EditorHost) contentAdapter1.owner;
                // Nothing happens when the adapter has no owner or the picker has no listener. The
                // listener must be an EditActivity, because the sticker goes straight into that
                // activity's canvas and edit list.
                if (editorHost != null) {
                    StickerPickerFragment stickerPickerFragment1 = (StickerPickerFragment) editorHost.target;
                    OnStickerSelectedListener stickerListener1 = stickerPickerFragment1.listener;
                    if (stickerListener1 != null) {

                        EditActivity lastchar = (EditActivity) stickerListener1;


                        Log.i("DrawingActivity", "onStickerSelected: " + circle.label);
                        String surl = circle.url;
                        // A sized placeholder is added at once, so the sticker is visible while
                        // Glide fetches the picture from the URL asynchronously.
                        ImageView imageView = new ImageView(lastchar);
                        imageView.setImageResource(R.drawable.ic_sticker_placeholder);
                        imageView.setPadding(50, 30, 50, 30);
                        int iconSize = lastchar.getResources().getDimensionPixelSize(R.dimen.sticker_placeholder_size);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
                        params.addRule(13, RelativeLayout.TRUE);
                        lastchar.canvasLayout.addView(imageView, params);
                        RequestManager requestManager = Glide.with(lastchar);
                        // The result is requested as a PictureDrawable and, once it arrives,
                        // replaces the placeholder in the same view.
                        requestManager.as(PictureDrawable.class).load(surl)
                                .into(imageView);
                        // The new Sticker holds both the URL and the view, starts unlocked and is
                        // appended to the activity's editItems.
                        Sticker sticker = new Sticker(surl, imageView);
                        sticker.locked = false;
                        lastchar.editItems.add(sticker);
                        // The click listener and the delayed runnable each get the activity, this
                        // sticker and mode 1. The runnable is posted on the canvas to run 100 ms
                        // later, after this handler has returned.
                        imageView.setOnClickListener(
                                new EditItemClickListener(lastchar, sticker, 1));
                        lastchar.canvasLayout.postDelayed(
                                new EditItemRunnable(lastchar, sticker, 1), 100L);

                            }
                }

                        break;
            }



        }

    }
}
