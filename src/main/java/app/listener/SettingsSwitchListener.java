/*
 * Handles the settings switches, with the kind number choosing which one. Kinds 0 and 1 turn on
 * weather and alert notifications only when AppSettings.E and the notification permission allow
 * it; otherwise they flip their switch back. Turning either off saves the setting and removes its
 * notification. Any other kind saves the sleep setting directly.
 */
package app.listener;

import android.os.Build;
import android.widget.CompoundButton;

import app.callbacks.AppHelpers;
import androidx.core.app.NotificationManagerCompat;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galderen.weather_forecast.SettingsActivity;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsSwitchListener(SettingsActivity settingsActivity, int listenerKind) {
        this.kind = listenerKind;
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsActivity settingsActivity;
        int notificationId;
        switch (kind) {
            case 0:
                settingsActivity = this.activity;
                int weatherNoRequest = SettingsActivity.NO_REQUEST;
                // A change is acted on only when it differs from the stored value. When a refused
                // switch is set back to false, this listener fires again with false, finds false
                // stored, and returns without feedback or another cancel.
                if (AppSettings.isWeatherNotificationOn(settingsActivity.getApplication()) != isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ((SwitchMaterial) settingsActivity.binding.weatherNotificationSwitch).performHapticFeedback(6);
                    }
                    // When AppSettings.E returns false, the snackbar is shown and nothing is
                    // saved.
                    if (isChecked && !AppSettings.E(settingsActivity.getApplication())) {
                        AppHelpers.showTrueExperienceSnackbar(settingsActivity.getApplication(), settingsActivity.binding.rootLayout);
                        ((SwitchMaterial) settingsActivity.binding.weatherNotificationSwitch).setChecked(false);
                        return;
                    } else if (isChecked && !WeatherHelper.canPostNotifications(settingsActivity.getApplication())) {
                        // The two switches pass different request codes, 31 here and 32 for
                        // alerts, so the permission answer tells them apart.
                        WeatherHelper.requestNotificationPermission(settingsActivity, 31);
                        ((SwitchMaterial) settingsActivity.binding.weatherNotificationSwitch).setChecked(false);
                        return;
                    } else {
                        AppSettings.mainSettings(settingsActivity.getApplication()).edit().putBoolean("weatherNotificationSetting", isChecked).apply();
                        // Turning on needs nothing more; only turning off leaves the switch with
                        // an id to cancel.
                        if (isChecked) {
                            return;
                        }
                        notificationId = 44;
                        // Breaking out of the switch, rather than returning, is what reaches the
                        // shared cancel below; the id is 44 for weather and 55 for alerts.
                        break;
                    }
                } else {
                    return;
                }
            case 1:
                settingsActivity = this.activity;
                int alertNoRequest = SettingsActivity.NO_REQUEST;
                // Alerts are read straight from preferences with a default of false, so a setting
                // that was never saved counts as off.
                if (AppSettings.mainSettings(settingsActivity.getApplication()).getBoolean("alertNotificationSetting", false) != isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ((SwitchMaterial) settingsActivity.binding.alertNotificationSwitch).performHapticFeedback(6);
                    }
                    if (isChecked && !AppSettings.E(settingsActivity.getApplication())) {
                        AppHelpers.showTrueExperienceSnackbar(settingsActivity.getApplication(), settingsActivity.binding.rootLayout);
                        ((SwitchMaterial) settingsActivity.binding.alertNotificationSwitch).setChecked(false);
                        return;
                    } else if (isChecked && !WeatherHelper.canPostNotifications(settingsActivity.getApplication())) {
                        WeatherHelper.requestNotificationPermission(settingsActivity, 32);
                        ((SwitchMaterial) settingsActivity.binding.alertNotificationSwitch).setChecked(false);
                        return;
                    } else {
                        AppSettings.mainSettings(settingsActivity.getApplication()).edit().putBoolean("alertNotificationSetting", isChecked).apply();
                        if (isChecked) {
                            return;
                        }
                        notificationId = 55;
                        break;
                    }
                } else {
                    return;
                }
            default:
                settingsActivity = this.activity;
                int sleepNoRequest = SettingsActivity.NO_REQUEST;
                // The sleep switch saves every change as it comes, with no feedback, no checks and
                // no notification to cancel.
                AppSettings.mainSettings(settingsActivity.getApplication()).edit().putBoolean("shouldSleep", isChecked).apply();
                return;
        }
        // A switched-off setting also removes its notification
        NotificationManagerCompat.from(settingsActivity.getApplication()).cancel(null, notificationId);
    }
}
