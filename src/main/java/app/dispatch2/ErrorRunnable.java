package app.dispatch2;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

/**
 * Reports a failed background step on the main thread. Kind 1: the picked image could not be
 * read, so a generic error toast is shown and the gallery stays open.
 */
public final class ErrorRunnable implements Runnable {
    public final int kind;

    public ErrorRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }
}
