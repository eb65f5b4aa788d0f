/*
 * Registers a prepared channel with the given manager in one call; createNotificationChannel
 * exists only from API 26, so callers must check the version first.
 */
package app.channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

// NotificationChannels - registers a notification channel (API 26 and up).

public final class NotificationChannels {

    public static void createChannel(NotificationManager manager, NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }
}
