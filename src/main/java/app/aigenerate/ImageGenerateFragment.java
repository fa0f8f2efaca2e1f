/*
 * Builds the image-generation screen, with a prompt box, a row of style thumbnails, resolution and
 * version labels and chips for option groups, and sends it all as one SerializedConfig. onAttach
 * and onDetach set and clear context and host. onViewCreated needs that context: it fills the
 * option groups, lists and listeners and restores the last resolution and version from
 * SharedPreferences. Chosen options live in optionGroups: rebuildOptionChips draws a chip for each
 * group with a selection, and submitGeneration turns the same groups into an English text list.
 * submitGeneration shows a loading overlay before calling StyleImageManager, and hideLoading
 * removes it again.
 */
package app.aigenerate;

import app.common.ActivityCallback;
import app.billing.StyleImageManager;
import app.callbacks.NoOpClickListener;
import app.callbacks.TextChangeWatcher;
import app.editor.GenerateStyle;
import app.editor.IndexedList;
import app.editor.ResolutionOption;
import app.editor.SerializedConfig;
import app.editor.VersionOption;
import app.editor.ui.ClickHandler2;
import app.editor.ui.OptionListAdapter;
import app.touch.DelayedTouchListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.decor.SpaceItemDecoration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class ImageGenerateFragment extends Fragment {
    /**
     * Set only when the attached context implements GenerateHost. hideLoading and submitGeneration
     * cast it to HomeActivity, so a host of any other type would throw there.
     */
    public GenerateHost host;
    public Context context = null;

    /**
     * These defaults equal the SharedPreferences defaults read in onViewCreated, which overwrites
     * both fields. submitGeneration sends the resolution as SerializedConfig.description and the
     * version, lowercased, as layout.
     */
    public String selectedResolution = "1024x1024";
    /**
     * submitGeneration sends this unchanged as SerializedConfig.font.
     */
    public String referenceImage = "";
    public String[] optionLabels;
    public String selectedVersion = "FLUX";

    public ConstraintLayout advancedOptionsLayout;
    public ConstraintLayout resolutionLayout;
    public ImageView historyButton;
    public EditText promptInput;
    public ImageView pickImageButton;
    public TextView styleButton;
    public TextView resolutionText;
    public TextView versionText;
    public FlexboxLayout optionChips;
    public ConstraintLayout styleContainer;
    public LinearLayout loadingOverlay;
    public ConstraintLayout versionLayout;
    /**
     * One IndexedList per option group. group.index is read as the group's label string resource,
     * and group.selected as the chosen value's string resource, or -1 when nothing is chosen.
     */
    public ArrayList<IndexedList> optionGroups;
    public ArrayList<VersionOption> versions;
    public ArrayList<ResolutionOption> resolutions;
    public ArrayList recentPrompts;
    public int pendingCount = 0;
    public int selectedVersionIndex = 0;
    public BottomSheetDialogFragment pendingRequest = null;
    public boolean requestInFlight = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_generate, parent, false);

        NestedScrollView scrollView = view.findViewById(R.id.scroll_generate);

        if (scrollView != null) {
            scrollView.setNestedScrollingEnabled(true);
        }

        // Inside HomeActivity the scroll view gets a top margin of home_tab_top_margin. Anywhere
        // else all four margins are set to zero, replacing whatever the layout declared. Both
        // branches need the scroll view's layout params to be MarginLayoutParams.
        if (getActivity() instanceof HomeActivity) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();

            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin), 0, 0);
            scrollView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();

            params.setMargins(0, 0, 0, 0);
            scrollView.setLayoutParams(params);
        }

        return view;
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // Kept until onDetach. onViewCreated, rebuildOptionChips and submitGeneration all read it,
        // so they must run while the fragment is attached.
        this.context = c;

        if (c instanceof GenerateHost) {
            this.host = (GenerateHost) c;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        this.host = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Thirteen fresh IndexedList objects replace any earlier list each time the view is
        // created. Their order sets both the chip order in rebuildOptionChips and the order of
        // entries in the text that submitGeneration builds.
        optionGroups = new ArrayList<>();
        optionGroups.add(new IndexedList(R.string.gen_option_background, Arrays.asList(R.string.gen_option_background_detailed, R.string.gen_option_background_blurred, R.string.gen_option_background_plain)));
        optionGroups.add(new IndexedList(R.string.gen_option_angle, Arrays.asList(R.string.gen_option_angle_wide, R.string.gen_option_angle_high, R.string.gen_option_angle_close_up, R.string.gen_option_angle_low, R.string.gen_option_angle_eye_level)));
        optionGroups.add(new IndexedList(R.string.gen_option_perspective, Arrays.asList(R.string.gen_option_perspective_panoramic, R.string.gen_option_perspective_first_person, R.string.gen_option_perspective_fisheye, R.string.gen_option_perspective_side_view, R.string.gen_option_perspective_aerial, R.string.gen_option_perspective_isometric, R.string.gen_option_perspective_macro)));
        optionGroups.add(new IndexedList(R.string.gen_option_quality, Arrays.asList(R.string.gen_option_quality_ultra_hd, R.string.gen_option_quality_hd, R.string.gen_option_quality_standard, R.string.gen_option_quality_draft, R.string.gen_option_quality_8k, R.string.gen_option_quality_4k)));
        optionGroups.add(new IndexedList(R.string.gen_option_render, Arrays.asList(R.string.gen_option_render_3d, R.string.gen_option_render_2d, R.string.gen_option_render_low_poly, R.string.gen_option_render_clay, R.string.gen_option_render_voxel)));
        optionGroups.add(new IndexedList(R.string.gen_option_distance, Arrays.asList(R.string.gen_option_distance_close, R.string.gen_option_distance_far, R.string.gen_option_distance_medium)));
        optionGroups.add(new IndexedList(R.string.gen_option_place, Arrays.asList(R.string.gen_option_place_mountains, R.string.gen_option_place_beach, R.string.gen_option_place_forest, R.string.gen_option_place_village, R.string.gen_option_place_desert, R.string.gen_option_place_ocean, R.string.gen_option_place_city, R.string.gen_option_place_space, R.string.gen_option_place_studio)));
        optionGroups.add(new IndexedList(R.string.gen_option_tone, Arrays.asList(R.string.gen_option_tone_joyful, R.string.gen_option_tone_mysterious, R.string.gen_option_tone_dark, R.string.gen_option_tone_dreamy, R.string.gen_option_tone_calm)));
        optionGroups.add(new IndexedList(R.string.gen_option_hue, Arrays.asList(R.string.gen_option_hue_warm, R.string.gen_option_hue_neutral, R.string.gen_option_hue_vivid, R.string.gen_option_hue_cool, R.string.gen_option_hue_pastel, R.string.gen_option_hue_monochrome)));
        optionGroups.add(new IndexedList(R.string.gen_option_lighting, Arrays.asList(R.string.gen_option_lighting_studio, R.string.gen_option_lighting_cinematic, R.string.gen_option_lighting_dramatic, R.string.gen_option_lighting_backlit, R.string.gen_option_lighting_golden_hour, R.string.gen_option_lighting_natural, R.string.gen_option_lighting_neon, R.string.gen_option_lighting_soft)));
        optionGroups.add(new IndexedList(R.string.gen_option_composition, Arrays.asList(R.string.gen_option_composition_centered, R.string.gen_option_composition_diagonal, R.string.gen_option_composition_close_crop, R.string.gen_option_composition_minimal, R.string.gen_option_composition_rule_of_thirds, R.string.gen_option_composition_golden_ratio, R.string.gen_option_composition_symmetrical, R.string.gen_option_composition_leading_lines, R.string.gen_option_composition_framed)));
        optionGroups.add(new IndexedList(R.string.gen_option_style, Arrays.asList(R.string.gen_option_style_fantasy, R.string.gen_option_style_sketch, R.string.gen_option_style_pixel_art, R.string.gen_option_style_watercolor, R.string.gen_option_style_anime, R.string.gen_option_style_digital_art, R.string.gen_option_style_comic, R.string.gen_option_style_oil_painting, R.string.gen_option_style_steampunk, R.string.gen_option_style_cartoon, R.string.gen_option_style_cyberpunk, R.string.gen_option_style_pop_art, R.string.gen_option_style_photorealistic, R.string.gen_option_style_line_art)));
        optionGroups.add(new IndexedList(R.string.gen_option_detail, Arrays.asList(R.string.gen_option_detail_ultra, R.string.gen_option_detail_minimal, R.string.gen_option_detail_medium, R.string.gen_option_detail_high, R.string.gen_option_detail_low)));

        // Recent prompts are loaded through BaseUtils. An empty result dims the history button
        // further down.
        recentPrompts = BaseUtils.getRecentItems(context);
        // Seven sizes, each written as width x height. The first three are built with false as the
        // last argument, and the four larger ones with true.
        resolutions = new ArrayList<>();
        resolutions.add(new ResolutionOption("1024x1024", "1024x1024", false));
        resolutions.add(new ResolutionOption("1280x720", "1280x720", false));
        resolutions.add(new ResolutionOption("720x1280", "720x1280", false));
        resolutions.add(new ResolutionOption("1280x960", "1280x960", true));
        resolutions.add(new ResolutionOption("960x1280", "960x1280", true));
        resolutions.add(new ResolutionOption("1920x1080", "1920x1080", true));
        resolutions.add(new ResolutionOption("1080x1920", "1080x1920", true));
        versions = new ArrayList<>();
        versions.add(new VersionOption("FLUX", "FLUX"));
        versions.add(new VersionOption("SDXL", "SDXL"));

        RecyclerView imagePickerView = view.findViewById(R.id.rv_image_picker);
        // Six GenerateStyle entries with empty fields are added before the fetch starts, so the
        // picker has six items to bind right away. The same list and adapter go to UriLoadCallback
        // together with the fetch.
        ArrayList<GenerateStyle> styles = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            styles.add(new GenerateStyle("", "", ""));
        }

        OptionListAdapter styleAdapter = new OptionListAdapter(this, styles, 2, false);

        imagePickerView.setAdapter(styleAdapter);

        StyleImageManager.getInstance().fetchStyles(new UriLoadCallback(this, styles, styleAdapter, 0));

        // Read right after the adapter is built, so this is the adapter's initial selection and
        // not anything the user picks later.
        int targetPosition = styleAdapter.selectedPosition;
        LinearLayoutManager layoutManager = (LinearLayoutManager) imagePickerView.getLayoutManager();

        // Scroll the picker to the adapter's selected position with no offset
        if (layoutManager != null && targetPosition != RecyclerView.NO_POSITION) {
            // This also clears a pending saved state's anchor, which would override the position,
            // and requests the layout that applies it.
            layoutManager.scrollToPositionWithOffset(targetPosition, 0);
        }

        // getDimensionPixelSize returns the spacing in pixels already scaled for the screen
        // density.
        int spacing = getResources().getDimensionPixelSize(R.dimen.list_item_spacing);

        imagePickerView.addItemDecoration(new SpaceItemDecoration(spacing, 0));

        advancedOptionsLayout = view.findViewById(R.id.cl_advanced_options);
        resolutionLayout = view.findViewById(R.id.cl_resolution);
        historyButton = view.findViewById(R.id.iv_history);
        promptInput = view.findViewById(R.id.et_prompt);
        pickImageButton = view.findViewById(R.id.iv_pick_image);
        styleButton = view.findViewById(R.id.tv_style);
        resolutionText = view.findViewById(R.id.tv_resolution);
        versionText = view.findViewById(R.id.tv_version);
        // Any chips present in the inflated layout are cleared. Only rebuildOptionChips fills this
        // container.
        optionChips = view.findViewById(R.id.flex_option_chips);
        optionChips.removeAllViews();
        optionChips.removeAllViews();
        styleContainer = view.findViewById(R.id.cl_style);
        loadingOverlay = view.findViewById(R.id.ll_generate_loading);
        versionLayout = view.findViewById(R.id.cl_version);

        // The last choices are read back from the app_pref file and shown exactly as stored.
        // Nothing here checks them against the resolutions or versions lists.
        SharedPreferences pref = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        String savedResolution = pref.getString("selected_resolution", "1024x1024");
        String savedVersion = pref.getString("selected_version", "FLUX");

        resolutionText.setText(savedResolution);
        versionText.setText(savedVersion);
        selectedResolution = savedResolution;
        selectedVersion = savedVersion;

        // Each control gets an OptionClickListener with its own mode: history 0, advanced options
        // 1, resolution 2, version 3, and further down image picking 4 and style 5.
        historyButton.setOnClickListener(new OptionClickListener(this, 0));
        advancedOptionsLayout.setOnClickListener(new OptionClickListener(this, 1));
        resolutionLayout.setOnClickListener(new OptionClickListener(this, 2));
        versionLayout.setOnClickListener(new OptionClickListener(this, 3));

        ImageSpan iconSpan = new ImageSpan(context, R.drawable.ic_prompt_sparkle);

        // The hint starts with two spaces. The span covers only index 0 and draws the sparkle icon
        // there, while index 1 stays a space between icon and text. For example, a hint of
        // "Describe it" becomes "  Describe it" and shows as icon, gap, "Describe it".
        String hint = "  " + getString(R.string.prompt_hint);
        SpannableString spannable = new SpannableString(hint);

        spannable.setSpan(iconSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        promptInput.setHint(spannable);
        promptInput.addTextChangedListener(new TextChangeWatcher(this, 3));
        promptInput.setOnTouchListener(new DelayedTouchListener(this, 7));

        pickImageButton.setOnClickListener(new OptionClickListener(this, 4));
        // Forty-one inspiration strings, read in the current UI language.
        optionLabels = new String[]{getString(R.string.inspire_prompt_1), getString(R.string.inspire_prompt_2), getString(R.string.inspire_prompt_3), getString(R.string.inspire_prompt_4), getString(R.string.inspire_prompt_5), getString(R.string.inspire_prompt_6), getString(R.string.inspire_prompt_7), getString(R.string.inspire_prompt_8), getString(R.string.inspire_prompt_9), getString(R.string.inspire_prompt_10), getString(R.string.inspire_prompt_11), getString(R.string.inspire_prompt_12), getString(R.string.inspire_prompt_13), getString(R.string.inspire_prompt_14), getString(R.string.inspire_prompt_15), getString(R.string.inspire_prompt_16), getString(R.string.inspire_prompt_17), getString(R.string.inspire_prompt_18), getString(R.string.inspire_prompt_19), getString(R.string.inspire_prompt_20), getString(R.string.inspire_prompt_21), getString(R.string.inspire_prompt_22), getString(R.string.inspire_prompt_23), getString(R.string.inspire_prompt_24), getString(R.string.inspire_prompt_25), getString(R.string.inspire_prompt_26), getString(R.string.inspire_prompt_27), getString(R.string.inspire_prompt_28), getString(R.string.inspire_prompt_29), getString(R.string.inspire_prompt_30), getString(R.string.inspire_prompt_31), getString(R.string.inspire_prompt_32), getString(R.string.inspire_prompt_33), getString(R.string.inspire_prompt_34), getString(R.string.inspire_prompt_35), getString(R.string.inspire_prompt_36), getString(R.string.inspire_prompt_37), getString(R.string.inspire_prompt_38), getString(R.string.inspire_prompt_39), getString(R.string.inspire_prompt_40), getString(R.string.inspire_prompt_41)};
        styleButton.setOnClickListener(new OptionClickListener(this, 5));
        // The overlay has its own click listener, and submitGeneration makes it clickable, so
        // while it is visible it takes taps meant for the controls under it. hideLoading turns
        // clickable off again.
        loadingOverlay.setOnClickListener(new NoOpClickListener(3));

        // The history button starts at 40% opacity only when there are no recent prompts. The
        // image-picking button always starts at 40% opacity.
        if (recentPrompts.isEmpty()) {
            historyButton.setAlpha(0.4F);
        }

        pickImageButton.setAlpha(0.4F);

        FirebaseAnalytics.getInstance(context).a(null, "ai_generate_view");
    }

    /**
     * Rebuilds the chip row from optionGroups, not from items. Each group whose selected is not -1
     * gets one chip, in list order, showing that value in the UI language. items is only passed on
     * to each chip's remove handler. For example, with a value picked in background and one in
     * tone, two chips appear, background first. LayoutInflater needs context, so call this only
     * while attached.
     */
    public final void rebuildOptionChips(ArrayList<Integer> items) {
        // Drops the stored pendingRequest dialog reference before the row is redrawn.
        pendingRequest = null;
        optionChips.removeAllViews();

        for (IndexedList group : optionGroups) {
            if (group.selected != -1) {
                View chip = LayoutInflater.from(context).inflate(R.layout.item_option_chip, optionChips, false);
                TextView optionText = chip.findViewById(R.id.tv_option_chip);
                ImageView removeButton = chip.findViewById(R.id.iv_remove_option_chip);

                optionText.setText(getString(group.selected));
                optionText.setTextColor(getResources().getColor(R.color.text_primary));
                removeButton.setOnClickListener(new ClickHandler2(this, group, items, 3));
                optionChips.addView(chip);
            }
        }
    }

    /**
     * Reverses the overlay changes made in submitGeneration. The isAdded check skips all of it
     * once the fragment is no longer added. The host's overlay is hidden only while a host is
     * attached.
     */
    public static void hideLoading(ImageGenerateFragment fragment) {
        if (fragment.isAdded()) {
            fragment.loadingOverlay.setVisibility(View.GONE);
            fragment.loadingOverlay.setClickable(false);

            if (fragment.host != null) {
                ((HomeActivity) fragment.host).overlayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless the fragment is attached and its activity is neither finishing nor
     * destroyed. Otherwise it asks the input method service to hide the keyboard for the window
     * that holds view.
     */
    public final void hideKeyboard(View view) {
        if (context != null) {
            Activity activity = getActivity();

            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Collects the screen's state into one SerializedConfig: the prompt text as title,
     * referenceImage as font, the resolution as description, the option text as color and the
     * lowercased version as layout ("FLUX" becomes "flux"). All five empty-string defaults below
     * are overwritten before the config is sent.
     */
    public final void submitGeneration() {
        SerializedConfig obj = new SerializedConfig();

        obj.title = "";
        obj.description = "";
        obj.font = "";
        obj.color = "";
        obj.layout = "";

        obj.title = promptInput.getText().toString();
        obj.font = referenceImage;
        obj.description = (selectedResolution);

        // Each chosen group adds its label, a colon, its value and a comma. Two picks give
        // "label1:value1,label2:value2," with a trailing comma, and with no picks the string stays
        // empty.
        StringBuilder structuredPrompt = new StringBuilder();

        // Option names and values are always sent in English, whatever the UI language
        for (IndexedList group : optionGroups) {
            if (group.selected != -1) {
                Resources resources = context.getResources();
                // The configuration is copied before setLocale is called, and the English lookup
                // goes through a separate configuration context, so the fragment's own resources
                // keep the UI language.
                Configuration groupConfig = new Configuration(resources.getConfiguration());

                groupConfig.setLocale(new Locale("en"));

                String groupText = context.createConfigurationContext(groupConfig).getResources().getString(group.index);
                Resources selectedResources = context.getResources();
                Configuration selectedConfig = new Configuration(selectedResources.getConfiguration());

                selectedConfig.setLocale(new Locale("en"));

                String selectedText = context.createConfigurationContext(selectedConfig).getResources().getString(group.selected);

                structuredPrompt.append(groupText).append(":").append(selectedText).append(",");
            }
        }

        obj.color = structuredPrompt.toString();
        obj.layout = selectedVersion.toLowerCase();

        // Both this overlay and the host's overlay go up before the request is sent, and they stay
        // up until hideLoading runs.
        loadingOverlay.setVisibility(View.VISIBLE);
        loadingOverlay.setClickable(true);

        if (host != null) {
            ((HomeActivity) host).overlayView.setVisibility(View.VISIBLE);
        }

        // ActivityCallback receives this fragment and the same SerializedConfig instance that is
        // being sent.
        StyleImageManager.getInstance().generateImage(obj, new ActivityCallback(this, obj, 19, false));

        FirebaseAnalytics.getInstance(context).a(null, "imagen_request");
    }
}
