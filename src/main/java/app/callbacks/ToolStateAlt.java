/*
 * Like ToolState but extending OnTouchUpListener; it only keeps a NotificationWrapper in a public
 * final field.
 */
package app.callbacks;

import app.bundle.NotificationWrapper;
import app.ui2.OnTouchUpListener;

public final class ToolStateAlt extends OnTouchUpListener {

    public final NotificationWrapper data;

    public ToolStateAlt(NotificationWrapper notificationWrapper) {
        this.data = notificationWrapper;
    }
}
