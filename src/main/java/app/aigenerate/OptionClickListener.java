/*
 * One click listener class serves six buttons of ImageGenerateFragment, chosen by optionIndex: 0
 * prompt history, 1 advanced options, 2 resolution, 3 model version, 4 clear prompt, and any other
 * value a random suggested prompt. The four sheet-opening branches share one guard. The fragment's
 * pendingRequest holds the sheet opened last, and a new sheet opens only when that field is null
 * or the old sheet is no longer added. Each sheet gets a PromptCallback pointing back at the
 * fragment, and the fragment's own state decides which row the sheet marks as selected.
 */
package app.aigenerate;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.editor.ResolutionOption;
import app.editor.VersionOption;

import java.util.ArrayList;
import java.util.Random;
import androidx.recyclerview.widget.RecyclerView;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch; values above 4 fall through to the default suggestion branch.
     */
    public final int optionIndex;
    public final ImageGenerateFragment generator;

    public OptionClickListener(ImageGenerateFragment imageGenerateFragment, int index) {
        this.optionIndex = index;
        this.generator = imageGenerateFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.optionIndex) {
            case 0 :
                ImageGenerateFragment imageGenerateFragment = this.generator;
                Fragment fragment = imageGenerateFragment.pendingRequest;
                // Ignores the click while an earlier sheet is still added, so sheets do not stack.
                if (fragment == null || !fragment.isAdded()) {
                    ListPickerDialog listPickerDialog = new ListPickerDialog();
                    // The sheet gets the fragment's recentPrompts list itself, and the adapter
                    // refresh is skipped while the sheet has no adapter.
                    listPickerDialog.items = imageGenerateFragment.recentPrompts;
                    RecyclerView.Adapter listAdapter = listPickerDialog.adapter;
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    PromptCallback promptCallback = new PromptCallback(imageGenerateFragment);
                    listPickerDialog.callback = promptCallback;
                    FirebaseAnalytics.getInstance(imageGenerateFragment.context).a(null, "ai_generate_history_click");
                    // With no recent prompts, the sheet is built but never shown and
                    // pendingRequest stays unchanged, so the tap does nothing visible.
                    if (!imageGenerateFragment.recentPrompts.isEmpty()) {
                        imageGenerateFragment.pendingRequest = listPickerDialog;
                        listPickerDialog.show(imageGenerateFragment.getParentFragmentManager(), "HistoryBottomSheetDialog");
                        return;
                    }
                    return;
                }
                return;
            case 1 :
                ImageGenerateFragment imageGenerateFragment2 = this.generator;
                Fragment fragment2 = imageGenerateFragment2.pendingRequest;
                if (fragment2 == null || !fragment2.isAdded()) {
                    AdvancedOptionsDialog advancedOptionsDialog2 = new AdvancedOptionsDialog();
                    // Passes the fragment's optionGroups list itself; no copy is made here.
                    advancedOptionsDialog2.selectedOptions = imageGenerateFragment2.optionGroups;
                    advancedOptionsDialog2.callback = new PromptCallback(imageGenerateFragment2);
                    FirebaseAnalytics.getInstance(imageGenerateFragment2.context).a(null, "ai_generate_advanced_options_click");
                    if (advancedOptionsDialog2.isAdded()) {
                        return;
                    }
                    imageGenerateFragment2.pendingRequest = advancedOptionsDialog2;
                    advancedOptionsDialog2.show(imageGenerateFragment2.getParentFragmentManager(), "AdvancedOptionsDialog");
                    return;
                }
                return;
            case 2 :
                ImageGenerateFragment imageGenerateFragment3 = this.generator;
                Fragment fragment3 = imageGenerateFragment3.pendingRequest;
                if (fragment3 == null || !fragment3.isAdded()) {
                    FirebaseAnalytics.getInstance(imageGenerateFragment3.context).a(null, "ai_generate_resolution_click");
                    FontPickerSheet fontPickerSheet = new FontPickerSheet();
                    ArrayList arrayList = imageGenerateFragment3.resolutions;
                    fontPickerSheet.items = arrayList;
                    // The saved preference is read through the new sheet's context and defaults to
                    // 1024x1024 when there is no context.
                    String string = fontPickerSheet.getContext() != null ? fontPickerSheet.getContext().getSharedPreferences("app_pref", 0).getString("selected_resolution", "1024x1024") : "1024x1024";
                    // Marks the first resolution whose value equals the saved one; with no match,
                    // selectedIndex keeps the sheet's default.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (((ResolutionOption) arrayList.get(i)).value.equals(string)) {
                            fontPickerSheet.selectedIndex = i;
                            break;
                        }
                    }
                    // A premium resolution falls back to 1024x1024 for non-premium users
                    int resolutionIndex = 0;
                    // Finds the entry whose value equals selectedResolution. Example: if
                    // selectedResolution is 2048x2048, that entry is premium and there is no
                    // active subscription, then pendingCount becomes 0 and both the field and
                    // resolutionText revert to 1024x1024. With a subscription, pendingCount
                    // becomes that entry's index. If no entry matches, pendingCount keeps its
                    // previous value.
                    while (resolutionIndex < imageGenerateFragment3.resolutions.size()) {
                        ResolutionOption resolutionOption = (ResolutionOption) imageGenerateFragment3.resolutions.get(resolutionIndex);
                        if (!resolutionOption.value.equals(imageGenerateFragment3.selectedResolution)) {
                            resolutionIndex++;
                            continue;
                        }
                        if (!BaseUtils.hasActiveSubscription() && resolutionOption.premium) {
                            imageGenerateFragment3.pendingCount = 0;
                            imageGenerateFragment3.selectedResolution = "1024x1024";
                            imageGenerateFragment3.resolutionText.setText("1024x1024");
                        } else {
                            imageGenerateFragment3.pendingCount = resolutionIndex;
                        }
                        break;
                    }
                    // This replaces the index found from the preference above, so the sheet marks
                    // the row that matches the fragment's current state.
                    fontPickerSheet.selectedIndex = imageGenerateFragment3.pendingCount;
                    PromptCallback promptCallback2 = new PromptCallback(imageGenerateFragment3);
                    fontPickerSheet.host = promptCallback2;
                    imageGenerateFragment3.pendingRequest = fontPickerSheet;
                    fontPickerSheet.show(imageGenerateFragment3.getParentFragmentManager(), "ResolutionBottomSheetDialog");
                    return;
                }
                return;
            case 3 :
                ImageGenerateFragment imageGenerateFragment4 = this.generator;
                Fragment fragment4 = imageGenerateFragment4.pendingRequest;
                if (fragment4 == null || !fragment4.isAdded()) {
                    FirebaseAnalytics.getInstance(imageGenerateFragment4.context).a(null, "ai_generate_version_click");
                    VersionDialog versionDialog = new VersionDialog();
                    // The sheet shares the fragment's versions list, which VersionDialog.onDismiss
                    // later searches to set selectedVersionIndex.
                    ArrayList versionList = imageGenerateFragment4.versions;
                    versionDialog.versions = versionList;
                    Context context = versionDialog.getContext();
                    int versionIndex = 0;
                    String savedVersion = "SDXL";
                    if (context != null) {
                        // The saved version preference defaults to SDXL, which is also used when
                        // the sheet has no context yet.
                        savedVersion = versionDialog.getContext().getSharedPreferences("app_pref", 0).getString("selected_version", "SDXL");
                    }
                    for (int i = 0; i < versionList.size(); i++) {
                        if (((VersionOption) versionList.get(i)).name.equals(savedVersion)) {
                            versionDialog.selectedIndex = i;
                            break;
                        }
                    }
                    // Finds the position of the fragment's selectedVersion. With no match,
                    // selectedVersionIndex keeps its previous value. That index, not the
                    // preference match above, is what the sheet marks.
                    for (; versionIndex < imageGenerateFragment4.versions.size(); versionIndex++) {
                        if (((VersionOption) imageGenerateFragment4.versions.get(versionIndex)).name.equals(imageGenerateFragment4.selectedVersion)) {
                            imageGenerateFragment4.selectedVersionIndex = versionIndex;
                            break;
                        }
                    }
                    versionDialog.selectedIndex = imageGenerateFragment4.selectedVersionIndex;
                    versionDialog.callback = new PromptCallback(imageGenerateFragment4);
                    if (versionDialog.isAdded()) {
                        return;
                    }
                    // Set only after the isAdded check, so the guard refers to this sheet until
                    // VersionDialog.onDismiss clears it after a selection.
                    imageGenerateFragment4.pendingRequest = versionDialog;
                    versionDialog.show(imageGenerateFragment4.getParentFragmentManager(), "VersionBottomSheetDialog");
                    return;
                }
                return;
            case 4 :
                ImageGenerateFragment imageGenerateFragment5 = this.generator;
                FirebaseAnalytics.getInstance(imageGenerateFragment5.context).a(null, "ai_generate_clear_prompt_click");
                // Clearing only empties the prompt text; no other fragment state changes.
                imageGenerateFragment5.promptInput.setText("");
                return;
            default :
                ImageGenerateFragment imageGenerateFragment6 = this.generator;
                FirebaseAnalytics.getInstance(imageGenerateFragment6.context).a(null, "ai_generate_inspire_me_click");
                // optionLabels must be non-empty, since Random.nextInt(0) throws
                // IllegalArgumentException; with four labels the index is 0 to 3.
                int suggestionIndex = new Random().nextInt(imageGenerateFragment6.optionLabels.length);
                String str = imageGenerateFragment6.optionLabels[suggestionIndex];
                imageGenerateFragment6.promptInput.setText(str);
                // Places the cursor at the start of a non-empty suggestion.
                if (!str.isEmpty()) {
                    imageGenerateFragment6.promptInput.setSelection(0);
                    return;
                }
                return;
        }
    }
}
