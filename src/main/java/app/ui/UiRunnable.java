/*
 * Runs one of three small jobs chosen by kind, on whichever thread runs it. 0 repaints rating
 * stars so the first count are filled. 1 logs a stream response and forwards it to a
 * StreamHolder's observer. Any other value passes count and payload to a ChannelHolder's consumer.
 * target and payload are stored as Object and cast per kind, so the constructor arguments must
 * match the kind.
 */
package app.ui;

import androidx.appcompat.content.res.AppCompatResources;
import app.logging.Logger;
import app.stream.StreamHolder;
import app.network.StreamObserver;
import app.channel.ChannelHolder;
import app.consumer.StreamConsumer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talrovan.magiceraser.R;

public final class UiRunnable implements Runnable {
    public final int kind;
    /**
     * The number of stars to fill for kind 0, the response sequence number for kind 1, and the
     * role passed to the consumer otherwise.
     */
    public final int count;
    public final Object target;
    public final Object payload;

    public UiRunnable(Object target, int num, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.count = num;
        this.payload = payload;
    }

    /**
     * Fixes kind to 0; RatingAnimatorListener creates one of these for each animation frame.
     */
    public UiRunnable(int value, RatingDialog dialog, ImageView[] stars) {
        kind = 0;
        target = dialog;
        payload = stars;
        count = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RatingDialog dialog = (RatingDialog) this.target;
                ImageView[] stars = (ImageView[]) payload;
                int count = this.count;

                for (int i = 0; i < stars.length; ++i) {
                    // e.g. count 3 fills stars 0 to 2 and clears 3 and 4; count 0 clears all, and
                    // count 6 fills all five.
                    if (i < count) {
                        Context ctx = dialog.getContext();
                        Drawable drawable = AppCompatResources.getDrawable(ctx, R.drawable.ic_star_rate);
                        stars[i].setImageDrawable(drawable);
                    } else {
                        Context ctx = dialog.getContext();
                        Drawable drawable = AppCompatResources.getDrawable(ctx, R.drawable.ic_star_rate_background);
                        stars[i].setImageDrawable(drawable);
                    }
                }
                break;
            }
            case 1: {
                StreamHolder holder = (StreamHolder) this.target;
                StreamObserver observer = (StreamObserver) holder.observer;
                Class<?> cls = observer.getClass();
                String name = cls.getSimpleName();
                int hash = System.identityHashCode(observer);
                int arg = this.count;
                Object data = this.payload;
                // Logs the observer's class name, its identity hash in hex, the sequence number
                // and the payload before delivering it.
                Logger.log(1, name, "(%x) Stream received (%s): %s", hash, arg, data);
                int count = this.count;
                // Number 1 goes to onFirstResponse; every other number goes to onNextResponse.
                if (count == 1) {
                    data = this.payload;
                    observer.onFirstResponse(data);
                } else {
                    data = this.payload;
                    observer.onNextResponse(data);
                }
                break;
            }
            default: {
                ChannelHolder holder = (ChannelHolder) this.target;
                StreamConsumer consumer = (StreamConsumer) holder.consumer;
                int role = this.count;
                Object payload = this.payload;
                consumer.accept(role, payload);
                break;
            }
        }
    }
}
