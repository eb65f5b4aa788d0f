/*
 * Builds the notification channel groups and channels in small steps: a caller creates a channel,
 * applies the group, badge and description setters, then registers it with the
 * NotificationManager. The string ids are the identities the system keeps. A channel's group id
 * must equal a registered group's id, and changing an id creates a new channel instead of renaming
 * the old one.
 */
package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

// ChannelHelper - the notification channels and their groups (API 26 and up): the current
// weather, weather alerts, quiet alerts (inside the sleep window) and the day and night summaries.

public final class ChannelHelper {

    public static NotificationChannelGroup createMainGroup() {
        return new NotificationChannelGroup("weatherGroup", "Weather");
    }

    public static NotificationChannelGroup createSecondaryGroup() {
        return new NotificationChannelGroup("alertGroup", "Alerts");
    }

    public static void registerGroup(NotificationManager manager, NotificationChannelGroup group) {
        manager.createNotificationChannelGroup(group);
    }

    public static NotificationChannel createMainChannel() {
        // Low importance posts without sound or heads-up. Once a channel exists the system keeps
        // its importance, so editing these constants does not change channels already created.
        return new NotificationChannel("weatherChannel", "Current weather", NotificationManager.IMPORTANCE_LOW);
    }

    public static void configureMainChannel(NotificationChannel channel) {
        // Must stay equal to the id in createMainGroup for the channel to be listed under that
        // group.
        channel.setGroup("weatherGroup");
    }

    public static void refineMainChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void finishMainChannel(NotificationChannel channel) {
        channel.setDescription("The weather now, kept in the notification shade");
    }

    public static NotificationChannel createSecondaryChannel() {
        // High importance lets alerts make sound and appear as heads-up notifications.
        return new NotificationChannel("alertChannel", "Weather alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createTertiaryChannel() {
        return new NotificationChannel("quietChannel", "Quiet weather alerts", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createQuaternaryChannel() {
        return new NotificationChannel("dayNightChannel", "Morning and night summaries", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Puts a channel in the group from createSecondaryGroup; the two strings must match.
     */
    public static void configureExtraChannel(NotificationChannel channel) {
        channel.setGroup("alertGroup");
    }

    public static void finishSecondaryChannel(NotificationChannel channel) {
        channel.setDescription("Severe weather and the weather of the next hour");
    }

    public static void finishTertiaryChannel(NotificationChannel channel) {
        channel.setDescription("Alerts that come in the quiet hours, without sound");
    }

    public static void finishQuaternaryChannel(NotificationChannel channel) {
        channel.setDescription("The day's weather in the morning and the night's in the evening");
    }
}
