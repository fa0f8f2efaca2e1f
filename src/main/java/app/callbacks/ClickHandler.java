/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance holds a target
 * object and an integer kind, and onClick switches on the kind, casts the target to the type that
 * branch expects, and runs that screen's action. Kinds 0 to 27 have their own branches, and any
 * other value falls through to the password-visibility toggle. Both fields are final and set only
 * in the constructor, so a listener's behavior is fixed when it is created. A kind paired with the
 * wrong target type fails with a ClassCastException at click time, not at construction. Many list
 * branches store the clicked position in the owning adapter, call notifyDataSetChanged so
 * highlights redraw, then act on the item at that position.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.AIFiltersActivity;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.activities.ExpandResultsActivity;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.OnboardActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.activities.SurveyActivity;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.ToolConfigManager;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.CheckerboardUtil;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.views.EnhanceCanvas;
import com.talrovan.magiceraser.views.expandcanvas.ResizableCornerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.schema.TaggedCallback;
import app.editor.ui.BackgroundAdapter;
import app.editor.ui.BackgroundHolder;
import app.editor.ui.BlurredCardHolder;
import app.editor.ui.ContentAdapter;
import app.editor.ui.IconHolder;
import app.editor.ui.ImageStripAdapter;
import app.editor.ui.ItemHolder;
import app.editor.ui.ItemListAdapter;
import app.editor.ui.LoadingItemHolder;
import app.editor.ui.LoadingItemViewHolder;
import app.editor.ui.OptionAdapter;
import app.editor.ui.OptionListAdapter;
import app.editor.ui.OptionsAdapter;
import app.editor.ui.ResultGridHolder;
import app.editor.ui.SpinnerHolder;
import app.editor.ui.StyleItemHolder;
import app.editor.ui.SwatchHolder;
import app.editor.ui.ThumbHolder;
import app.editor.ui.ThumbnailAdapter;
import app.editor.ui.TitledItemHolder;
import app.billing.BillingManager;
import androidx.core.content.ContextCompat;
import crop.EditCropViewHolder;
import com.skydoves.colorpickerview.ColorPickerDialog;
import editing.EditCropAdapterState;
import app.aigenerate.AdvancedOptionsDialog;
import app.aigenerate.AiFillDialog;
import app.aigenerate.BackgroundSelectionListener;
import app.aigenerate.FilterListFragment;
import app.aigenerate.HomeFragment;
import app.aigenerate.HomeResultHandler;
import app.aigenerate.ImageChoiceListener;
import app.aigenerate.ImageGenerateFragment;
import app.aigenerate.IndividualImagesBottomSheet;
import app.aigenerate.ListPickerDialog;
import app.callbacks2.Dispatcher;
import app.interfaces.AiFilterHostRef;
import app.editor.AiFillOption;
import app.editor.BackgroundImage;
import app.editor.BackgroundImages;
import app.editor.CropPreset;
import app.editor.ExportPreset;
import app.editor.GenerateStyle;
import app.editor.IndexedList;
import app.editor.LayerBitmaps;
import app.editor.PickerItem;
import app.editor.TextOptions;
import app.editor.WeightedLabel;
import textfield.PasswordToggleHolder;
import textfield.TextInputFragment;
import textfield.TextInputHolder;
import tools.CropRatioItem;
import tools.CropRatioViewHolder;
import tuples.Pair2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared click listener; {@code kind} selects which screen action runs on {@code target}.
 */
public final class ClickHandler implements View.OnClickListener
{
    /**
     * Selects the branch in onClick. Values 0 to 27 have dedicated cases, and every other value
     * runs the default password-toggle branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. Its runtime type must match what the branch for kind casts
     * it to, for example AIFiltersActivity for 0 or a PasswordToggleHolder for the default.
     */
    public final Object target;

    /**
     * Stores the pair without checking it. A kind that does not match the target's type only fails
     * later, when onClick casts the target.
     */
    public ClickHandler(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads both fields into locals and switches on the kind. Every branch returns directly,
     * except case 22, which ends by throwing.
     */
    @Override
    public final void onClick(View view)
    {
        int currentKind = kind;
        // Declared outside the switch but only written by case 20. That case leaves it null when
        // no group holds the picked image.
        String groupName = null;
        // Loop counter used only by case 24. It starts at zero for each click because it is a
        // local.
        int index = 0;
        Object currentTarget = target;
        switch (currentKind)
        {
            case 0:
                {
                    AIFiltersActivity activity = (AIFiltersActivity) currentTarget;
                    int defaultTab = AIFiltersActivity.defaultTab;
                    // The overlay is compressed only when write permission is already granted.
                    // Otherwise the permission request is left to BaseUtils and nothing else
                    // happens on this click.
                    if (BaseUtils.requestWriteStoragePermission(activity))
                    {
                        TextOptions options = activity.resultHolder;
                        if (options != null)
                        {
                            Bitmap overlay = options.overlay;
                            if (overlay != null)
                            {
                                // Compression runs off the click path, with a Dispatcher bound to
                                // the activity receiving the result. A null resultHolder or
                                // overlay skips it silently.
                                ImageUtils.compressBitmapAsync(overlay, new Dispatcher(activity, 11));
                            }
                        }
                    }
                    return;
                }

            case 1:
                {
                    BackgroundHomeActivity activity = (BackgroundHomeActivity) currentTarget;
                    int noSelection = BackgroundHomeActivity.DEFAULT_VALUE;
                    activity.getClass();
                    // Forwards the mask, original image URI, original size and image id to the
                    // cutout screen. It uses request code 1, while case 20 launches BGEditActivity
                    // with request code 2, so the activity's result handling can tell the two
                    // screens apart.
                    Intent intent = new Intent(activity, BGCutoutActivity.class);
                    intent.putExtra("mask_uri", activity.maskUri);
                    intent.putExtra("org_image_uri", activity.originalUri);
                    intent.putExtra("org_width", activity.originalWidth);
                    intent.putExtra("org_height", activity.originalHeight);
                    intent.putExtra("imageId", activity.imageId);
                    activity.startActivityForResult(intent, 1);
                    return;
                }

            case 2:
                {
                    EnhanceActivity activity = (EnhanceActivity) currentTarget;
                    int defaultMode = EnhanceActivity.DEFAULT_MODE;
                    // Restores the status bar colour, makes the progress overlay transparent and
                    // non-clickable, and brings the toolbar and the auto_94 view back in front.
                    // The later steps drop the raised views back to translationZ 0.
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.status_bar_color));
                    activity.progressOverlay.setBackgroundColor(0);
                    activity.progressOverlay.setClickable(false);
                    activity.findViewById(R.id.toolbar).bringToFront();
                    activity.findViewById(R.id.auto_94).bringToFront();
                    activity.hintText.setVisibility(View.INVISIBLE);
                    activity.hintText.setTranslationZ(0.0F);
                    EnhanceCanvas canvas = activity.canvas;
                    // Hides the canvas divider. invalidate is needed because changing the field
                    // alone does not redraw the view.
                    canvas.showDivider = false;
                    canvas.invalidate();
                    activity.canvas.setTranslationZ(0.0F);
                    activity.footerView.setTranslationZ(0.0F);
                    activity.progressOverlay.setTranslationZ(0.0F);
                    activity.footerView.setClickable(false);
                    return;
                }

            case 3:
                {
                    ExpandActivity activity = (ExpandActivity) currentTarget;
                    int defaultFlag = ExpandActivity.DEFAULT_FLAG;
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.status_bar_color));
                    // Shows the loading layout, hides the result panel, clears the overlay and
                    // re-enables the Up button. The corner handles are hidden and raised views are
                    // lowered back to translationZ 0.
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.overlayView.setBackgroundColor(0);
                    activity.overlayView.setClickable(false);
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    activity.sizePanel.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_disabled));
                    activity.resultPanel.setVisibility(View.INVISIBLE);
                    ResizableCornerView cornerView = activity.expandCanvas.cropView;
                    // The crop view only redraws without handles after invalidate. That is why the
                    // call follows the flag change.
                    cornerView.handlesVisible = false;
                    cornerView.invalidate();
                    activity.applyButton.setTranslationZ(0.0F);
                    activity.overlayView.setTranslationZ(0.0F);
                    activity.sizePanel.setTranslationZ(0.0F);
                    activity.applyButton.setClickable(false);
                    return;
                }

            case 4:
                {
                    ExpandResultsActivity activity = (ExpandResultsActivity) currentTarget;
                    int defaultFlag = ExpandResultsActivity.DEFAULT_FLAG;
                    activity.getClass();
                    // The save-click event is sent before the permission check, so it is counted
                    // even when permission is missing and upscaleSelected never runs.
                    FirebaseAnalytics.getInstance(activity).a(null, "expand_img_result_save_click");
                    if (BaseUtils.requestWriteStoragePermission(activity))
                    {
                        activity.upscaleSelected();
                    }
                    return;
                }

            case 5:
                {
                    GalleryActivity activity = (GalleryActivity) currentTarget;
                    // Toggles the folder list. The header arrow points up while the list is shown
                    // and down while it is hidden, so the icon always mirrors the visibility just
                    // set.
                    if (activity.folderList.getVisibility() == View.VISIBLE)
                    {
                        activity.folderList.setVisibility(View.GONE);
                        activity.headerImage.setImageDrawable(activity.getDrawable(R.drawable.ic_arrow_down));
                    }
                    else
                    {
                        activity.folderList.setVisibility(View.VISIBLE);
                        activity.headerImage.setImageDrawable(activity.getDrawable(R.drawable.ic_arrow_up));
                    }
                    return;
                }

            case 6:
                {
                    OnboardActivity activity = (OnboardActivity) currentTarget;
                    int currentItem = activity.viewPager.getCurrentItem();
                    int nextItem = currentItem + 1;
                    // Event names are 1-based while pager indices are 0-based. A click on page
                    // index 0 sends "onboarding_1_continue_click".
                    String eventName = "onboarding_" + nextItem + "_continue_click";
                    FirebaseAnalytics.getInstance(activity).a(null, eventName);
                    activity.pagerAdapter.getClass();
                    // Indices 0 to 3 are handled here. On pages 0 to 2 the pager advances with
                    // animation. On page 3 (event "onboarding_4_continue_click") the survey screen
                    // starts and onboarding finishes, so Back does not return to it.
                    if (currentItem < 3)
                    {
                        activity.viewPager.setCurrentItem(nextItem, true);
                    }
                    else
                    {
                        activity.startActivity(new Intent(activity, SurveyActivity.class));
                        activity.finish();
                    }
                    return;
                }

            case 7:
                {
                    // Here the target is a RemoveAnimatorListener, and the work is done on the
                    // RemoveActivity it holds. Pending callbacks and the inpaint animation are
                    // cancelled before resetUi so neither fires against the reset screen.
                    RemoveActivity activity = ((RemoveAnimatorListener) currentTarget).activity;
                    activity.cancelPendingCallbacks();
                    activity.inpaintAnimation.cancelAnimation();
                    activity.leftStatusIcon.setVisibility(View.INVISIBLE);
                    activity.canRetry = false;
                    activity.resetUi();
                    return;
                }

            case 8:
                {
                    LoadingItemViewHolder holder = (LoadingItemViewHolder) currentTarget;
                    OptionListAdapter adapter = holder.adapter;
                    // The highlight moves to the clicked row even when the filter is locked. Only
                    // the steps inside the !locked check are skipped for locked filters.
                    adapter.selectedPosition = holder.getPosition();
                    adapter.notifyDataSetChanged();
                    FilterListFragment fragment = (FilterListFragment) adapter.extra;
                    TextOptions option = (TextOptions) ((ArrayList) adapter.items).get(holder.getPosition());
                    fragment.getClass();
                    if (!option.locked)
                    {
                        fragment.selectedFilter = option;
                        Bundle bundle = new Bundle();
                        bundle.putString("style", option.text);
                        FirebaseAnalytics.getInstance(fragment.context).a(bundle, "ai_filter_templates_click");
                        // Non-subscribers who pick a filter flagged bold are sent to the billing
                        // screen, and the flow stops. Subscribers, or filters without the flag,
                        // continue to the tool selection below.
                        if (!BaseUtils.hasActiveSubscription())
                        {
                            TextOptions selected = fragment.selectedFilter;
                            if (selected != null && selected.bold)
                            {
                                fragment.startActivity(new Intent(fragment.context, BillingActivity.class));
                                return;
                            }
                        }
                        // Tool id 6 is recorded in the shared ToolConfigManager before the image
                        // picker opens, so the picker's result handling can read which tool is
                        // active.
                        ToolConfigManager.getInstance().selectedTool = 6;
                        if (fragment.context != null)
                        {
                            Activity activity = fragment.getActivity();
                            // The gallery is launched only while the hosting activity is alive. A
                            // finishing or destroyed activity skips both the launch and the
                            // fallback.
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                            {
                                if (BaseUtils.requestReadStoragePermission(fragment.getActivity()))
                                {
                                    Intent intent = new Intent(fragment.context, GalleryActivity.class);
                                    fragment.launcher.launch(intent);
                                }
                                else
                                {
                                    // When read permission is not yet granted, the chosen filter
                                    // is handed to the host HomeActivity, and only if its font is
                                    // non-null. The host must be a HomeActivity or the cast fails.
                                    TextOptions selected = fragment.selectedFilter;
                                    if (selected != null)
                                    {
                                        AiFilterHostRef host = fragment.host;
                                        if (host != null)
                                        {
                                            HomeActivity homeActivity = (HomeActivity) host;
                                            boolean splashShown = HomeActivity.splashShown;
                                            if (selected.font != null)
                                            {
                                                homeActivity.selectedFilter = selected;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }

            case 9:
                {
                    SpinnerHolder holder = (SpinnerHolder) currentTarget;
                    int position = holder.getPosition();
                    OptionListAdapter adapter = holder.owner;
                    GenerateStyle style = (GenerateStyle) ((ArrayList) adapter.items).get(position);
                    ImageGenerateFragment fragment = (ImageGenerateFragment) adapter.extra;
                    fragment.getClass();
                    Bundle bundle = new Bundle();
                    // The style key is both reported with the click event and stored as the
                    // fragment's referenceImage. The adapter highlight is updated last.
                    bundle.putString("style", style.key);
                    FirebaseAnalytics.getInstance(fragment.context).a(bundle, "ai_generate_style_click");
                    fragment.referenceImage = style.key;
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    return;
                }

            case 10:
                {
                    BackgroundHolder holder = (BackgroundHolder) currentTarget;
                    BackgroundAdapter adapter = holder.owner;
                    // The clicked item's weight is what both branches pass to applyBackground,
                    // along with the original URI, mask URI and original size. The fixed trailing
                    // arguments are 0, null, null and false.
                    WeightedLabel item = (WeightedLabel) adapter.items.get(holder.getPosition());
                    adapter.notifyDataSetChanged();
                    BackgroundHomeCallback callback = adapter.listener;
                    // Both the mode-1 branch and the default make the same applyBackground call,
                    // so the result does not depend on the callback's mode.
                    switch (callback.mode)
                    {
                        case 1:
                            {
                                BackgroundHomeActivity activity = callback.activity;
                                activity.applyBackground(activity.originalUri, activity.maskUri, activity.originalWidth, activity.originalHeight, item.weight, 0, null, null, false);
                                break;
                            }

                        default:
                            {
                                BackgroundHomeActivity activity = callback.activity;
                                activity.applyBackground(activity.originalUri, activity.maskUri, activity.originalWidth, activity.originalHeight, item.weight, 0, null, null, false);
                                break;
                            }
                    }
                    return;
                }

            case 11:
                {
                    SwatchHolder holder = (SwatchHolder) currentTarget;
                    OptionAdapter adapter = holder.owner;
                    adapter.selected = holder.getPosition();
                    adapter.notifyDataSetChanged();
                    BGEditActivity activity = adapter.activity;
                    // Each swatch item is a Pair whose first element is a drawable resource id and
                    // whose second is an Integer colour, which later becomes the canvas
                    // background.
                    Pair option = (Pair) adapter.items.get(holder.getPosition());
                    activity.getClass();
                    // The blur-icon swatch opens a colour picker instead of applying a colour. Its
                    // negative-button listener is built with the colour pair that was current
                    // before the dialog opened.
                    if (((Integer) option.first).intValue() == R.drawable.baseline_blur_on_24)
                    {
                        Pair initialColorPair = activity.initialColorPair;
                        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(activity);
                        String title = activity.getString(R.string.select);
                        BgImageSelectListener picker = new BgImageSelectListener(activity, 0);
                        builder.setTitle(title);
                        builder.setPositiveButton(activity.getString(android.R.string.ok), picker);
                        String negativeText = activity.getString(R.string.cancel);
                        BgColorDialogListener negativeHandler = new BgColorDialogListener(activity, initialColorPair);
                        builder.setNegativeButton(negativeText, negativeHandler);
                        builder.setCancelable(true);
                        // The dialog can be dismissed with Back or a touch outside, so neither
                        // button is guaranteed to run.
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    else
                    {
                        // Choosing the transparent swatch also resets the background image to the
                        // first entry of imageItems, writing it to both selectedBgImage and
                        // lastBgImage.
                        if (((Integer) option.first).intValue() == R.drawable.round_transparent)
                        {
                            activity.lastBgImage = activity.selectedBgImage = (BackgroundImage) activity.imageItems.get(0);
                        }
                        // Every non-blur swatch applies its colour and becomes the new
                        // initialColorPair, the value the next colour-picker dialog starts from.
                        activity.editCanvas.setBackgroundColor((Integer) option.second);
                        activity.initialColorPair = option;
                    }
                    return;
                }

            case 12:
                {
                    ThumbHolder holder = (ThumbHolder) currentTarget;
                    OptionListAdapter adapter = holder.owner;
                    adapter.selectedPosition = holder.getPosition();
                    holder.card.setStrokeColor(0);
                    adapter.notifyDataSetChanged();
                    BGEditActivity activity = (BGEditActivity) adapter.extra;
                    BackgroundImage bgImage = (BackgroundImage) ((List) adapter.items).get(holder.getPosition());
                    // Any listener from an earlier background load is detached first, so a load
                    // still in flight does not report into this new selection.
                    activity.editCanvas.setBackgroundImageLoadListener(null);
                    activity.selectedBgImage = bgImage;
                    String url = bgImage.url;
                    // Three marker URLs are handled specially. BG_IMAGE_NONE clears the background
                    // and resets the colour to the first swatch. BG_IMAGE_UPLOAD opens the
                    // gallery. Any other value loads an image, by URI for BG_IMAGE_CUSTOM and by
                    // URL otherwise.
                    if ("BG_IMAGE_NONE".equals(url))
                    {
                        FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_image_none_click");
                        activity.editCanvas.setBackgroundColor(0);
                        // The first colour-adapter entry becomes both the selected and the initial
                        // colour pair, keeping the swatch row consistent with a background that
                        // has no image.
                        activity.selectedColorPair = activity.initialColorPair = (Pair) activity.colorAdapter.items.get(0);
                        activity.hideLoadingPanel();
                    }
                    else if ("BG_IMAGE_UPLOAD".equals(url))
                    {
                        FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_image_upload_click");
                        Intent intent = new Intent(BaseUtils.getAppContext(), GalleryActivity.class);
                        activity.pickImageLauncher.launch(intent);
                    }
                    else
                    {
                        FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_image_image_click");
                        if ("BG_IMAGE_CUSTOM".equals(url))
                        {
                            activity.editCanvas.loadBackgroundFromUri(bgImage.uri);
                        }
                        else
                        {
                            activity.editCanvas.loadBackgroundUrl(bgImage);
                        }
                        // Loading a new background resets the slider value and SeekBar to 0 and
                        // shows both loading views. They stay visible until something else hides
                        // them.
                        activity.sliderProgress = 0.0F;
                        activity.seekBar.setProgress(0);
                        activity.loadingView.setVisibility(View.VISIBLE);
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }

            case 13:
                {
                    IconHolder holder = (IconHolder) currentTarget;
                    OptionAdapter adapter = holder.owner;
                    adapter.selected = holder.getPosition();
                    // -16777216 is the packed ARGB value for opaque black. The clicked row is
                    // tinted at once, and notifyDataSetChanged then rebinds every row.
                    holder.image.getDrawable().setTint(-16777216);
                    holder.label.setTextColor(-16777216);
                    adapter.notifyDataSetChanged();
                    BGEditActivity activity = adapter.activity;
                    ExportPreset preset = activity.defaultMode = (ExportPreset) ((Pair2) adapter.items.get(holder.getPosition())).value;
                    // Ratio means height divided by width. A 1000x2000 bitmap gives 2.0, so tall
                    // is 1, and ordinal 0 keeps 2.0, which reproduces the original size.
                    float ratio = (float) activity.originalBitmap.getHeight() / activity.originalBitmap.getWidth();
                    int tall;
                    if (ratio > 1.0F)
                    {
                        tall = 1;
                    }
                    else
                    {
                        tall = 0;
                    }
                    // Preset ordinal picks the height/width ratio; ordinal 0 keeps the image's own ratio
                    int ordinal = preset.ordinal();
                    if (ordinal != 0)
                    {
                        if (ordinal != 2)
                        {
                            if (ordinal != 3)
                            {
                                // Ordinals 6 to 9 map to 0.75, 1.3333334, 0.5625 and 1.7777778,
                                // that is 3:4, 4:3, 9:16 and 16:9 expressed as height over width.
                                // Any ordinal not named in the branches becomes 1.0, a square.
                                switch (ordinal)
                                {
                                    case 6:
                                        ratio = 0.75F;
                                        break;
                                    case 7:
                                        ratio = 1.3333334F;
                                        break;
                                    case 8:
                                        ratio = 0.5625F;
                                        break;
                                    case 9:
                                        ratio = 1.7777778F;
                                        break;
                                    default:
                                        ratio = 1.0F;
                                        break;
                                }
                            }
                            else
                            {
                                ratio = 1.7777778F;
                            }
                        }
                        else
                        {
                            ratio = 0.56103516F;
                        }
                    }
                    Bitmap original = activity.originalBitmap;
                    // Tall images keep their height and derive the width, and wide ones keep their
                    // width and derive the height. For example, 1000x2000 with ratio 0.75 gives
                    // 2667x2000, and 2000x1000 with ratio 0.5625 gives 2000x1125.
                    int width = Math.round(tall != 0 ? original.getHeight() / ratio : original.getWidth());
                    int height = Math.round(tall != 0 ? activity.originalBitmap.getHeight() : ratio * activity.originalBitmap.getWidth());
                    // The new canvas size is stored on the activity and used to build a
                    // checkerboard with cell size 30 as the empty background. Every preset change
                    // therefore rebuilds it at the new dimensions.
                    Bitmap checkerboard = CheckerboardUtil.createCheckerboard(30.0F,
                            (activity.canvasSize = new Size(width, height)).getWidth(), activity.canvasSize.getHeight());
                    activity.editCanvas.setEmptyBackgroundImage(checkerboard);
                    Bitmap foregroundBitmap = activity.editCanvas.getForegroundBitmap();
                    if (foregroundBitmap != null)
                    {
                        // Centres the foreground on the new canvas. With a 2667x2000 canvas and a
                        // 1000x2000 foreground, left is 833.5 and top is 0. A null foreground
                        // skips repositioning.
                        float fgWidth = Math.round(foregroundBitmap.getWidth() * 1.0F);
                        float fgHeight = Math.round(foregroundBitmap.getHeight() * 1.0F);
                        float left = (activity.canvasSize.getWidth() - fgWidth) / 2.0F;
                        float top = (activity.canvasSize.getHeight() - fgHeight) / 2.0F;
                        activity.editCanvas.setForegroundImageAtPosition(foregroundBitmap, left, top);
                    }
                    // The "W x H" label is stored in pendingImageUrl and shown as the title. It is
                    // computed again after the layout request, with the same canvas size.
                    String sizeText = activity.pendingImageUrl = String.format("%d x %d", Integer.valueOf(activity.canvasSize.getWidth()),
                            Integer.valueOf(activity.canvasSize.getHeight()));
                    activity.titleText.setText(sizeText);
                    activity.editCanvas.invalidate();
                    activity.editCanvas.requestLayout();
                    String sizeTextAgain = activity.pendingImageUrl = String.format("%d x %d", Integer.valueOf(activity.canvasSize.getWidth()),
                            Integer.valueOf(activity.canvasSize.getHeight()));
                    activity.titleText.setText(sizeTextAgain);
                    return;
                }

            case 14:
                {
                    ItemHolder holder = (ItemHolder) currentTarget;
                    ThumbnailAdapter adapter = holder.owner;
                    PickerItem item = (PickerItem) adapter.items.get(holder.getPosition());
                    // The adapter's label decides the callback. A label equal to "background",
                    // ignoring case, calls onSelected with the item, and any other label calls
                    // onCancelled.
                    if (adapter.selectedLabel.equalsIgnoreCase("background"))
                    {
                        adapter.listener.onSelected(item);
                    }
                    else
                    {
                        adapter.listener.onCancelled(item);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }

            case 15:
                {
                    ResultGridHolder holder = (ResultGridHolder) currentTarget;
                    // getAdapterPosition is -1 while the holder is not bound to a position. The
                    // guard also requires a non-null callback and an index inside the list before
                    // reading it.
                    int position = holder.getAdapterPosition();
                    OptionsAdapter adapter = holder.callback;
                    BackgroundHomeCallback callback = (BackgroundHomeCallback) adapter.selectionMap;
                    List items = (ArrayList) adapter.items;
                    if (callback != null && position != -1 && position < items.size())
                    {
                        BackgroundImages group = (BackgroundImages) items.get(position);
                        BackgroundHomeActivity activity = ((BackgroundHomeCallback) adapter.selectionMap).activity;
                        int noSelection = BackgroundHomeActivity.DEFAULT_VALUE;
                        // Groups without a folder are action tiles. Only the BG_IMAGE_UPLOAD type
                        // does anything, opening the gallery if the launcher exists and otherwise
                        // logging an error.
                        int noFolder = group.folder == null ? 1 : 0;
                        String type = group.type;
                        if (noFolder != 0)
                        {
                            if ("BG_IMAGE_UPLOAD".equals(type))
                            {
                                Intent intent = new Intent(BaseUtils.getAppContext(),
                                        GalleryActivity.class);
                                ActivityResultLauncher imagePickerLauncher = activity.pickImageLauncher;
                                if (imagePickerLauncher != null)
                                {
                                    imagePickerLauncher.launch(intent);
                                }
                                else
                                {
                                    Log.e("BackgroundHomeActivity", "imagePickerLauncher is not initialized!");
                                }
                            }
                        }
                        else
                        {
                            // Groups with a folder open a bottom sheet of their images, and only
                            // when the activity returns a non-empty list for that type. The group
                            // name travels in the sheet's arguments.
                            ArrayList list = activity.getBackgroundImages(type);
                            if (list != null && !list.isEmpty())
                            {
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                // The tag lookup keeps rapid repeated clicks from stacking a
                                // second sheet on top of one already showing.
                                if (fragmentManager.findFragmentByTag("IndividualImagesBottomSheet") == null)
                                {
                                    IndividualImagesBottomSheet sheet = new IndividualImagesBottomSheet();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arg_group_name", type);
                                    sheet.setArguments(bundle);
                                    sheet.show(fragmentManager, "IndividualImagesBottomSheet");
                                    Log.d("BackgroundHomeActivity", "Showing bottom sheet for group: ".concat(type));
                                }
                                else
                                {
                                    Log.d("BackgroundHomeActivity", "Bottom sheet is already showing.");
                                }
                            }
                        }
                    }
                    return;
                }

            case 16:
                {
                    StyleItemHolder holder = (StyleItemHolder) currentTarget;
                    OptionListAdapter adapter = holder.owner;
                    adapter.selectedPosition = holder.getPosition();
                    holder.cardView.setStrokeColor(0);
                    adapter.notifyDataSetChanged();
                    ExpandResultsActivity activity = (ExpandResultsActivity) adapter.extra;
                    // The item is read at selectedPosition, which was just set from the clicked
                    // row, so it is the clicked layer.
                    LayerBitmaps layer = (LayerBitmaps) ((ArrayList) adapter.items).get(adapter.selectedPosition);
                    activity.getClass();
                    // The layer with index 0 requests more results rather than showing a bitmap.
                    // Status values "no_subscription" and "unknown_subscription" send the user to
                    // billing, and any other status starts a new expand request.
                    if (layer.index == 0)
                    {
                        FirebaseAnalytics.getInstance(activity).a(null, "expand_img_more_result_click");
                        String subscription = (String) BillingManager.getInstance().subscriptionStatus.getValue();
                        if (!"no_subscription".equals(subscription) && !"unknown_subscription".equals(subscription))
                        {
                            activity.startExpandRequest();
                        }
                        else
                        {
                            OptionListAdapter optionAdapter = activity.resultAdapter;
                            // Before billing opens, the result list selection goes back to row 0.
                            optionAdapter.selectedPosition = 0;
                            optionAdapter.notifyDataSetChanged();
                            activity.startActivity(new Intent(activity, BillingActivity.class));
                        }
                    }
                    else
                    {
                        activity.previewImage.setImageBitmap(layer.bitmap);
                    }
                    return;
                }

            case 17:
                {
                    TitledItemHolder holder = (TitledItemHolder) currentTarget;
                    OptionListAdapter adapter = holder.owner;
                    adapter.selectedPosition = holder.getPosition();
                    holder.iconView.getDrawable().setTint(-16777216);
                    holder.labelView.setTextColor(-16777216);
                    adapter.notifyDataSetChanged();
                    ExpandActivity activity = (ExpandActivity) adapter.extra;
                    CropPreset preset = (CropPreset) ((Pair2) ((ArrayList) adapter.items).get(holder.getPosition())).value;
                    activity.getClass();
                    // The offset slider is zeroed before the new crop preset is applied to the
                    // expand canvas.
                    activity.offsetSeekBar.setProgress(0);
                    activity.expandCanvas.setRatio(preset);
                    return;
                }

            case 18:
                {
                    ImageStripAdapter holder = (ImageStripAdapter) currentTarget;
                    AIFillActivity host = holder.host;
                    if (host != null)
                    {
                        // pendingCount counts fills started from this adapter. Starting at 0, the
                        // first click always fills and raises it to 1. After that, a user without
                        // an active subscription goes to billing instead.
                        if (!BaseUtils.hasActiveSubscription() && holder.pendingCount > 0)
                        {
                            host.startActivity(new Intent(host, BillingActivity.class));
                        }
                        else
                        {
                            holder.pendingCount++;
                            FirebaseAnalytics.getInstance(host).a(null, "ai_fill_fill_click");
                            // The overlay is shown and made clickable before sendReplaceRequest,
                            // so touches are absorbed while the request runs.
                            host.loadingOverlay.setVisibility(View.VISIBLE);
                            host.loadingOverlay.setClickable(true);
                            host.loadingLayout.setVisibility(View.VISIBLE);
                            host.sendReplaceRequest();
                        }
                    }
                    return;
                }

            case 19:
                {
                    BlurredCardHolder holder = (BlurredCardHolder) currentTarget;
                    ContentAdapter adapter = holder.owner;
                    HomeResultHandler handler = (HomeResultHandler) adapter.owner;
                    AiFillOption option = (AiFillOption) ((ArrayList) adapter.items).get(holder.getPosition());
                    int index2 = handler.index;
                    HomeFragment fragment = handler.fragment;
                    // A handler index of 1 always opens the gallery for the tool, after storing
                    // the option type as the selected tool. Other indices handle special tool ids
                    // first.
                    switch (index2)
                    {
                        case 1:
                            ToolConfigManager.getInstance().selectedTool = option.type;
                            if (BaseUtils.requestReadStoragePermission(fragment.getHostActivity()))
                            {
                                Intent intent = new Intent(fragment.context, GalleryActivity.class);
                                fragment.pickImageLauncher.launch(intent);
                            }
                            break;

                        default:
                            {
                                ToolConfigManager dialogBuilder = ToolConfigManager.getInstance();
                                int id = option.type;
                                dialogBuilder.selectedTool = id;
                                // Tool ids 6 and 7 switch HomeActivity tabs instead of picking an
                                // image. The host activity must be a HomeActivity for these casts.
                                if (id == 6)
                                {
                                    ((HomeActivity) fragment.getHostActivity()).selectTab("ai_filters");
                                    break;
                                }
                                if (id == 7)
                                {
                                    ((HomeActivity) fragment.getHostActivity()).selectTab("ai_generate");
                                    break;
                                }
                                // Type 9 for a user without an active subscription shows the intro
                                // dialog instead of the picker. The dialog's host callback wraps
                                // the fragment.
                                if (!BaseUtils.hasActiveSubscription() && option.type == 9)
                                {
                                    AiFillDialog dialog = new AiFillDialog();
                                    dialog.host = new TaggedCallback(fragment, 22);
                                    dialog.show(fragment.getParentFragmentManager(), "ai_fill_intro");
                                    break;
                                }
                                if (BaseUtils.requestReadStoragePermission(fragment.getHostActivity()))
                                {
                                    Intent intent = new Intent(fragment.context, GalleryActivity.class);
                                    fragment.pickImageLauncher.launch(intent);
                                }
                                break;
                            }
                    }
                    return;
                }

            case 20:
                {
                    LoadingItemHolder holder = (LoadingItemHolder) currentTarget;
                    int position = holder.getAdapterPosition();
                    ItemListAdapter adapter = holder.owner;
                    IndividualImagesBottomSheet sheet = (IndividualImagesBottomSheet) adapter.data;
                    List items = (ArrayList) adapter.items;
                    // Same guard as case 15: the adapter position must be valid and the sheet
                    // present, otherwise only a warning is logged.
                    if (sheet != null && position != -1 && position < items.size())
                    {
                        BackgroundImage image = (BackgroundImage) items.get(position);
                        sheet.getClass();
                        String imageUrl = image.thumbnailUrl;
                        Log.d("ImgBottomSheet", "Individual image selected: ".concat(imageUrl != null ? imageUrl : "Local URI"));
                        BackgroundSelectionListener listener = sheet.listener;
                        if (listener != null)
                        {
                            BackgroundHomeActivity activity = (BackgroundHomeActivity) listener;
                            ArrayList groups = activity.backgroundImages;
                            // Without a group list or a thumbnail URL, the search is skipped and
                            // groupName stays null.
                            if (groups != null && imageUrl != null)
                            {
                                // Find the group whose images contain the selected one
                                int groupCount = groups.size();
                                int groupIndex = 0;
                                // Scans groups that have a folder and compares each image's
                                // thumbnailUrl with the picked one. The first match names the
                                // group. Groups with no folder or a null image list are skipped.
                                outer: while (true)
                                {
                                    if (groupIndex >= groupCount)
                                    {
                                        groupName = null;
                                        break;
                                    }
                                    Object groupObj = groups.get(groupIndex);
                                    groupIndex++;
                                    BackgroundImages group = (BackgroundImages) groupObj;
                                    if (group.folder == null)
                                    {
                                        continue;
                                    }
                                    ArrayList images = group.images;
                                    if (images != null)
                                    {
                                        int imageCount = images.size();
                                        int imageIndex = 0;
                                        Object imageObj;
                                        do
                                        {
                                            if (imageIndex >= imageCount)
                                            {
                                                // Running out of images in this group resumes the
                                                // outer loop at the next group instead of ending the
                                                // search.
                                                continue outer;
                                            }
                                            imageObj = images.get(imageIndex);
                                            imageIndex++;
                                        }
                                        while (!imageUrl.equals(((BackgroundImage) imageObj).thumbnailUrl));
                                        groupName = group.type;
                                        break;
                                    }
                                }
                            }
                            // A missing group name is only logged. The edit screen still launches,
                            // with a null groupName extra.
                            if (groupName == null)
                            {
                                Log.w("BackgroundHomeActivity", "Could not find group name for selected image.");
                            }
                            Intent intent = new Intent(activity, BGEditActivity.class);
                            intent.putExtra("mask_uri", activity.maskUri);
                            intent.putExtra("org_image_uri", activity.originalUri);
                            intent.putExtra("org_width", activity.originalWidth);
                            intent.putExtra("org_height", activity.originalHeight);
                            intent.putExtra("ratio", 0.0F);
                            intent.putExtra("selected_color", 0);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("thumbUrl", image.url);
                            intent.putExtra("isOriginal", false);
                            intent.putExtra("groupName", groupName);
                            // Request code 2 separates this result from the cutout screen's code
                            // 1. The sheet is dismissed whether or not a listener was present.
                            activity.startActivityForResult(intent, 2);
                        }
                        else
                        {
                            Log.w("ImgBottomSheet", "Selection listener is null, cannot notify activity.");
                        }
                        sheet.dismiss();
                    }
                    else
                    {
                        Log.w("IndividualImgAdapter",
                                "ClickListener triggered at invalid position or null listener: " + position);
                    }
                    return;
                }

            case 21:
                {
                    EditCropViewHolder holder = (EditCropViewHolder) currentTarget;
                    EditCropAdapterState adapter = holder.owner;
                    adapter.selected = holder.getPosition();
                    holder.iconView.getDrawable().setTint(-16777216);
                    holder.labelView.setTextColor(-16777216);
                    adapter.notifyDataSetChanged();
                    EditActivity activity = adapter.activity;
                    // The chosen preset is stored on the activity, and its ordinal picks the crop
                    // behaviour. Ordinal 0 frees the aspect ratio. Every other handled ordinal
                    // first resets the crop rect to the whole bitmap, then fixes a ratio such as
                    // 1600:900, 1200:630, 9:16, 1:1, 4:3, 3:4 or 16:9.
                    switch ((activity.cropRatio = (CropPreset) ((Pair2) adapter.items.get(holder.getPosition())).value).ordinal())
                    {
                        case 0:
                            activity.cropView.setFixedAspectRatio(false);
                            break;
                        case 1:
                            activity.cropView.setCropRect(new Rect(0, 0, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight()));
                            activity.cropView.setAspectRatio(1600, 900);
                            activity.cropView.setFixedAspectRatio(true);
                            break;
                        case 2:
                            activity.cropView.setCropRect(new Rect(0, 0, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight()));
                            activity.cropView.setAspectRatio(1200, 630);
                            activity.cropView.setFixedAspectRatio(true);
                            break;
                        case 3:
                        // Ordinals 3 and 9 share the 9:16 ratio, and ordinals 4 and 5 below share
                        // 1:1.
                        case 9:
                            activity.cropView.setCropRect(new Rect(0, 0, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight()));
                            activity.cropView.setAspectRatio(9, 16);
                            activity.cropView.setFixedAspectRatio(true);
                            break;
                        case 4:
                        case 5:
                            activity.cropView.setCropRect(new Rect(0, 0, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight()));
                            activity.cropView.setAspectRatio(1, 1);
                            activity.cropView.setFixedAspectRatio(true);
                            break;
                        case 6:
                            activity.cropView.setCropRect(new Rect(0, 0, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight()));
                            activity.cropView.setAspectRatio(4, 3);
                            activity.cropView.setFixedAspectRatio(true);
                            break;
                        case 7:
                            activity.cropView.setCropRect(new Rect(0, 0, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight()));
                            activity.cropView.setAspectRatio(3, 4);
                            activity.cropView.setFixedAspectRatio(true);
                            break;
                        case 8:
                            activity.cropView.setCropRect(new Rect(0, 0, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight()));
                            activity.cropView.setAspectRatio(16, 9);
                            activity.cropView.setFixedAspectRatio(true);
                            break;
                        default:
                            break;
                    }
                    return;
                }

            case 22:
                ((com.google.android.material.datepicker.l_2) currentTarget).i();
                throw null;

            case 23:
                {
                    CropRatioViewHolder holder = (CropRatioViewHolder) currentTarget;
                    ContentAdapter adapter = holder.owner;
                    ((EditActivity) adapter.owner).onToolSelected(((CropRatioItem) ((ArrayList) adapter.items).get(holder.getPosition())).toolId);
                    return;
                }

            case 24:
                {
                    AdvancedOptionsDialog dialog = (AdvancedOptionsDialog) currentTarget;
                    FirebaseAnalytics.getInstance(dialog.requireContext()).a(null, "ai_generate_clear_all_click");
                    ArrayList selectedOptions = dialog.selectedOptions;
                    int size = selectedOptions.size();
                    // Every option group's selection is reset to -1, the value this dialog uses
                    // for no choice. A single adapter refresh then redraws them all.
                    while (index < size)
                    {
                        Object option = selectedOptions.get(index);
                        index++;
                        ((IndexedList) option).selected = -1;
                    }
                    dialog.adapter.notifyDataSetChanged();
                    return;
                }

            case 25:
                {
                    ListPickerDialog dialog = (ListPickerDialog) currentTarget;
                    Context context = dialog.getContext();
                    // The recent list is saved empty under the simple class name of the dialog's
                    // context. Then the in-memory list is cleared, and the callback, if any,
                    // receives null before the dialog closes.
                    BaseUtils.saveRecentList(context, context.getClass().getSimpleName(),
                            new ArrayList<>());
                    dialog.items.clear();
                    dialog.adapter.notifyDataSetChanged();
                    ImageChoiceListener callback = dialog.callback;
                    if (callback != null)
                    {
                        callback.onChoice(null);
                    }
                    dialog.dismiss();
                    return;
                }

            case 26:
                {
                    TextInputHolder holder = (TextInputHolder) currentTarget;
                    EditText editText = holder.editText;
                    // A null field makes the click a no-op. Otherwise the text is cleared when
                    // present, and onTextCleared runs even if getText returned null.
                    if (editText != null)
                    {
                        Editable text = editText.getText();
                        if (text != null)
                        {
                            text.clear();
                        }
                        holder.onTextCleared();
                    }
                    return;
                }

            case 27:
                ((TextInputFragment) currentTarget).onClearClicked();
                return;

            default:
                {
                    PasswordToggleHolder holder = (PasswordToggleHolder) currentTarget;
                    TextView textView = holder.textView;
                    if (textView != null)
                    {
                        // The cursor position is read before switching modes and restored after
                        // it, so toggling does not move it. getSelectionEnd returns -1 when there
                        // is no selection, and then nothing is restored.
                        int selectionEnd = textView.getSelectionEnd();
                        TextView textView1 = holder.textView;
                        // A field showing masked text is unmasked, and anything else gets
                        // PasswordTransformationMethod, so repeated clicks alternate between the
                        // two.
                        if (textView1 != null && textView1.getTransformationMethod() instanceof PasswordTransformationMethod)
                        {
                            holder.textView.setTransformationMethod(null);
                        }
                        else
                        {
                            holder.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if (selectionEnd >= 0)
                        {
                            holder.textView.setSelection(selectionEnd);
                        }
                        holder.onPasswordToggled();
                    }
                    return;
                }
        }
    }
}
