package app.tasks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.utils.UriResultListener;

import java.io.IOException;
import java.util.Stack;

import app.callbacks2.Dispatcher;
import app.perf.TaskRunnable;

/**
 * Kind 20 gets the cache URI of the expand screen's image: it is stored as the screen's
 * savedCanvasUri and TaskRunnable 21 opens the results once the mask is saved too. Built with an
 * owner alone, it holds the owner's undo and redo stacks.
 */
public final class ExpandTaskHolder implements UriResultListener {
    public final int kind;
    public final Object dispatcher;
    public final Object handler;
    public final Object bitmap;
    public final boolean flag;

    public final Object owner;
    public final Object undoStack;
    public final Object redoStack;

    public ExpandTaskHolder(Object dispatcher, Object handler, Object bitmap, int kind, boolean flag) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.handler = handler;
        this.bitmap = bitmap;
        this.flag = flag;
        this.owner = null;
        this.undoStack = null;
        this.redoStack = null;
    }

    public ExpandTaskHolder(Object owner) {
        this.kind = 0;
        this.dispatcher = null;
        this.handler = null;
        this.bitmap = null;
        this.flag = false;
        this.owner = owner;
        this.undoStack = new Stack();
        this.redoStack = new Stack();
    }

    @Override
    public void onUriReady(Uri uri) {
        ExpandActivity activity = (ExpandActivity) ((Dispatcher) dispatcher).target;
        activity.savedCanvasUri = uri;
        ((Handler) handler).post(new TaskRunnable(21, this, (Bitmap) bitmap));
    }

    @Override
    public void onError2(IOException e) {
        throw new IllegalArgumentException("Unable to save expand image", e);
    }
}
