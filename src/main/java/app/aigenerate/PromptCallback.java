/*
 * Routes a choice from the generator's sheets back to ImageGenerateFragment and always clears
 * pendingRequest. A non-null option replaces the prompt text, with the cursor at the start. A null
 * option dims the history button to 40% opacity.
 */
package app.aigenerate;

public final class PromptCallback implements ImageChoiceListener {
    public final ImageGenerateFragment generator;

    public PromptCallback(ImageGenerateFragment imageGenerateFragment) {
        this.generator = imageGenerateFragment;
    }

    @Override
    public void onChoice(String option) {
        ImageGenerateFragment fragment = this.generator;
        fragment.pendingRequest = null;
        if (option != null) {
            fragment.promptInput.setText(option);
            if (!option.isEmpty()) {
                fragment.promptInput.setSelection(0);
            }
        } else {
            fragment.historyButton.setAlpha(0.4F);
        }
    }
}
