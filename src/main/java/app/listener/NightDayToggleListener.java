/*
 * Gates and saves the night and day notification switches on the night-time screen. Each change
 * first checks AppSettings.E. For a switch being turned on, it then checks whether notifications
 * may be posted. A failed check flips the switch back off and returns. Only a change that passes
 * both checks is stored under its preference key and answered with a click haptic.
 */
package app.listener;

import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import app.callbacks.AppHelpers;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galderen.weather_forecast.NightTimeActivity;

/**
 * Mode 0 handles the night switch and mode 1 the day switch. Any other value does nothing.
 */
public final class NightDayToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final int mode;
    /**
     * Cast to NightTimeActivity in both modes, so it must be that activity.
     */
    public final KeyEvent.Callback view;

    public NightDayToggleListener(KeyEvent.Callback view, int mode)
    {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (mode)
        {
            case 0:
                NightTimeActivity activity = (NightTimeActivity) view;
                // If AppSettings.E returns false, a snackbar is shown and the switch is forced off. The
                // saving step is skipped.
                if (!AppSettings.E(activity.getApplication())) {
                    AppHelpers.showTrueExperienceSnackbar(activity.getApplication(), (ScrollView) activity.binding.root);
                    ((SwitchMaterial) activity.binding.nightSwitch).setChecked(false);

                    return;

                } else if (isChecked) {
                    if (!WeatherHelper.canPostNotifications(activity.getApplication())) {

                        // Request code 31 marks the night switch's permission request; the day
                        // switch uses 32.
                        WeatherHelper.requestNotificationPermission(activity, 31);
                        ((SwitchMaterial) activity.binding.nightSwitch).setChecked(false);

                        // By now setChecked(false) has re-entered this listener with isChecked
                        // false. That call skipped the permission check and saved false.
                        return;
                    }
                }

                // Turning a switch off never needs the permission, so only the E gate stands
                // between an unchecked switch and this write.
                AppSettings.mainSettings(activity.getApplication()).edit().putBoolean("nightNotificationSetting", isChecked).apply();
                ((SwitchMaterial) activity.binding.nightSwitch).performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                break;

            case 1:
                activity = (NightTimeActivity) view;

                if (!AppSettings.E(activity.getApplication())) {

                    AppHelpers.showTrueExperienceSnackbar(activity.getApplication(), (ScrollView) activity.binding.root);

                    ((SwitchMaterial) activity.binding.daySwitch).setChecked(false);

                    return;
                }

                else if (isChecked)
                {
                    if (!WeatherHelper.canPostNotifications(activity.getApplication()))
                    {
                        WeatherHelper.requestNotificationPermission(activity, 32);
                        ((SwitchMaterial) activity.binding.daySwitch).setChecked(false);

                        return;
                    }
                }

                // Same flow as mode 0, but saved under dayNotificationSetting.
                AppSettings.mainSettings(activity.getApplication()).edit().putBoolean("dayNotificationSetting", isChecked).apply();
                ((SwitchMaterial) activity.binding.daySwitch).performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                break;
        }
    }
}
