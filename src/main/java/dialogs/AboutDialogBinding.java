package dialogs;

import android.widget.ImageView;
import android.widget.ScrollView;

import alarms.AlarmPermissionBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

// AboutDialogBinding - the views of the night-time screen (layout activity_night_time): the night
// row, the three morning rows (plain, next alarm, fallback), the sync menu icon and the two
// notification switches. The root ScrollView is passed twice (as root and as main).

public final class AboutDialogBinding {

    public final ScrollView root;
    public final ImageView alarmToggleIv;
    public final ScrollView main;
    public final AlarmPermissionBinding morningAlarmTimeLayout;
    public final AlarmPermissionBinding morningFallbackTimeLayout;
    public final SwitchMaterial morningNotificationSwitch;
    public final AlarmPermissionBinding morningTimeLayout;
    public final SwitchMaterial nightNotificationSwitch;
    public final AlarmPermissionBinding nightTimeLayout;
    // The same switches under the names NightDayToggleListener uses: the night and the morning
    // (day) notification switch.
    public final SwitchMaterial nightSwitch;
    public final SwitchMaterial daySwitch;

    public AboutDialogBinding(ScrollView root, ImageView alarmToggleIv, ScrollView main,
            AlarmPermissionBinding morningAlarmTimeLayout, AlarmPermissionBinding morningFallbackTimeLayout,
            SwitchMaterial morningNotificationSwitch, AlarmPermissionBinding morningTimeLayout,
            SwitchMaterial nightNotificationSwitch, AlarmPermissionBinding nightTimeLayout) {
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
