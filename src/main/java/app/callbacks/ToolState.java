/*
 * Subclasses OnTouchDownListener only to hold a NotificationWrapper, kept in a public final field.
 */
package app.callbacks;

import app.bundle.NotificationWrapper;
import app.ui2.OnTouchDownListener;

public final class ToolState extends OnTouchDownListener {

    public final NotificationWrapper data;

    public ToolState(NotificationWrapper notificationWrapper) {
        this.data = notificationWrapper;
    }
}
