/*
 * Step runner for TypewriterView. Mode 0 types one character per run and reposts the same
 * instance. After the last character it hides the text, shows the spinner and, one second later,
 * runs a DelayedRunnable carrying a follow-up task. Any other mode restarts the view.
 */
package app.ui2;

import android.view.View;

import app.animation.TaskRunnable;
import app.common.DelayedRunnable;

public final class TypingRunnable implements Runnable {
    public final int mode;
    public final TypewriterView view;

    public TypingRunnable(TypewriterView typewriterView, int i) {
        this.mode = i;
        this.view = typewriterView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    TypewriterView view = this.view;
                    // Type one more character, or swap to the spinner once the text is complete
                    if (view.charIndex < view.fullText.length()) {
                        // Each step costs charDelay, so a 10-character text at 50 ms takes 500 ms
                        // to type; reposting this same instance means removing it from the handler
                        // stops the typing.
                        view.textView.append(String.valueOf(view.fullText.charAt(view.charIndex)));
                        view.charIndex++;
                        view.handler.postDelayed(this, view.charDelay);
                    } else {
                        // The follow-up task is built around this runnable and handed to a
                        // DelayedRunnable that runs after one second, while the spinner shows.
                        TaskRunnable task = new TaskRunnable(this, 17);
                        view.textView.setVisibility(View.GONE);
                        view.spinner.setVisibility(View.VISIBLE);
                        view.handler.postDelayed(new DelayedRunnable(17, view, task), 1000L);
                    }
                    return;
                }
            default:
                this.view.restart();
                return;
        }
    }
}
