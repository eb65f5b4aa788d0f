/*
 * Holds the night-time screen's views as final fields that the constructor sets once. The time
 * rows are nested ItemTimeRowBinding objects, so each row's own views are reached through them.
 * The nightSwitch and daySwitch aliases are the same objects as nightNotificationSwitch and
 * morningNotificationSwitch, so a change made through either name is seen through both.
 */
package dialogs;

import android.widget.ImageView;
import android.widget.ScrollView;

import alarms.ItemTimeRowBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

// ActivityNightTimeBinding - the views of the night-time screen (layout activity_night_time): the
// night row, the three morning rows (plain, next alarm, fallback), the sync menu icon and the two
// notification switches. The root ScrollView is passed twice (as root and as main).

public final class ActivityNightTimeBinding {

    public final ScrollView root;
    public final ImageView alarmToggleIv;
    public final ScrollView main;
    public final ItemTimeRowBinding morningAlarmTimeLayout;
    public final ItemTimeRowBinding morningFallbackTimeLayout;
    public final SwitchMaterial morningNotificationSwitch;
    public final ItemTimeRowBinding morningTimeLayout;
    public final SwitchMaterial nightNotificationSwitch;
    public final ItemTimeRowBinding nightTimeLayout;
    // The same switches under the names NightDayToggleListener uses: the night and the morning
    // (day) notification switch.
    public final SwitchMaterial nightSwitch;
    public final SwitchMaterial daySwitch;

    /**
     * The constructor stores whatever it is given and does not compare root with main. The aliases
     * copy the switch parameters, so a morning switch passed in the night position would swap both
     * nightSwitch and daySwitch as well.
     */
    public ActivityNightTimeBinding(ScrollView root, ImageView alarmToggleIv, ScrollView main,
            ItemTimeRowBinding morningAlarmTimeLayout, ItemTimeRowBinding morningFallbackTimeLayout,
            SwitchMaterial morningNotificationSwitch, ItemTimeRowBinding morningTimeLayout,
            SwitchMaterial nightNotificationSwitch, ItemTimeRowBinding nightTimeLayout) {
        this.root = root;
        this.alarmToggleIv = alarmToggleIv;
        this.main = main;
        this.morningAlarmTimeLayout = morningAlarmTimeLayout;
        this.morningFallbackTimeLayout = morningFallbackTimeLayout;
        this.morningNotificationSwitch = morningNotificationSwitch;
        this.morningTimeLayout = morningTimeLayout;
        this.nightNotificationSwitch = nightNotificationSwitch;
        this.nightTimeLayout = nightTimeLayout;
        this.nightSwitch = nightNotificationSwitch;
        this.daySwitch = morningNotificationSwitch;
    }
}
