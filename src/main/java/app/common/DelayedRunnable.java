package app.common;

import android.os.Handler;
import android.view.View;

import app.ui2.DispatchRunnable;
import app.ui2.TypewriterLoaderView;
import app.ui2.TypewriterView;

/**
 * Delayed steps of the typing animations. Kind 17 ends a TypewriterView's spinner stage: the icon
 * replaces the spinner for a second, then DispatchRunnable mode 0 fades it and runs the stored
 * task. Kind 18 types a TypewriterLoaderView's text one character per charDelay, then shows the
 * spinner and icon and, after two seconds, restarts the view (kind 19).
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DelayedRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                TypewriterView view = (TypewriterView) target;
                view.spinner.setVisibility(View.GONE);
                view.iconView.setVisibility(View.VISIBLE);
                view.handler.postDelayed(new DispatchRunnable(this, 0), 1000L);
                return;
            }
            case 18: {
                TypewriterLoaderView view = (TypewriterLoaderView) target;
                Handler handler = (Handler) argument;
                if (view.charIndex < view.fullText.length()) {
                    view.textView.append(String.valueOf(view.fullText.charAt(view.charIndex)));
                    view.charIndex++;
                    handler.postDelayed(this, view.charDelay);
                } else {
                    view.spinner.setVisibility(View.VISIBLE);
                    view.iconView.setVisibility(View.VISIBLE);
                    handler.postDelayed(new DelayedRunnable(19, view, handler), 2000L);
                }
                return;
            }
            default:
                ((TypewriterLoaderView) target).restart();
                return;
        }
    }
}
