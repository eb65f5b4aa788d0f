/*
 * Reacts to shared-preference changes on behalf of one activity, picked by mode. Mode 0 refreshes
 * the night-time screen's views and reschedules local notifications. Mode 1 refreshes the settings
 * screen and reschedules weather updates. Any other mode reloads the weather screen, or recreates
 * it for a new theme. Each mode casts target to its own activity type, so mode and target must
 * agree.
 */
package app.listener;

import android.content.SharedPreferences;
import android.view.View;

import app.callbacks.AppHelpers;
import app.prefs.AppSettings;

import com.galderen.weather_forecast.NightTimeActivity;
import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.WeatherActivity;

import androidx.core.app.ComponentActivity;

import java.io.File;

public final class PreferenceChangeRouter implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public final int mode;
    public final ComponentActivity target;

    public PreferenceChangeRouter(ComponentActivity target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        switch (mode)
        {
            case 0:
            {
                NightTimeActivity activity = (NightTimeActivity) target;
                // Null keys are skipped, because a switch on a null string throws
                // NullPointerException.
                if (key != null)
                {
                    switch (key)
                    {
                        case "nightMinute":
                        case "nightHour":
                            // Night time keys update the shown night time before notifications are
                            // rescheduled.
                            activity.updateNightTimeView();
                            AppHelpers.scheduleNotificationsLocal(activity.getApplication());
                            break;
                        case "morningAlarmSync":
                            activity.updateSyncVisibility();
                            break;
                        case "dayNotificationSetting":
                        case "nightNotificationSetting":
                            AppHelpers.scheduleNotificationsLocal(activity.getApplication());
                            break;
                        // Morning time keys refresh the alarm views and reschedule too, while
                        // morningAlarmSync only changes what is visible.
                        case "morningMinute":
                        case "morningHour":
                            activity.updateAlarmViews();
                            AppHelpers.scheduleNotificationsLocal(activity.getApplication());
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 1:
            {
                SettingsActivity settings = (SettingsActivity) target;
                // A cleared preference file reports a null key (API 30 and later): nothing to refresh.
                if (key == null) break;
                switch (key)
                {
                    // A change to any night, morning or notification key refreshes both the
                    // night-time texts and the other views.
                    case "nightMinute":
                    case "dayNotificationSetting":
                    case "nightNotificationSetting":
                    case "nightHour":
                    case "morningMinute":
                    case "morningHour":
                        settings.updateNightTimeTexts();
                        settings.refreshViews();
                        break;
                    // This case falls into the two below. Example: a location change refreshes the
                    // views and deletes the cached response. It then sets needsRefresh,
                    // reschedules weather updates and refreshes the views a second time.
                    case "locationSetting":
                    {
                        settings.refreshViews();
                        // Drop the cached weather response so it is fetched again for the new location setting
                        File file = new File(settings.getApplication().getCacheDir(), "weather_kit_response.text");
                        if (file.exists())
                        {
                            file.delete();
                        }
                    }
                    // fall through
                    case "unitSetting":
                        // unitSetting enters here: needsRefresh is set, then it continues through
                        // the weatherNotificationSetting steps.
                        ThisApp.needsRefresh = true;
                        // fall through
                    case "weatherNotificationSetting":
                        AppHelpers.scheduleWeatherUpdates(settings.getApplication(), false);
                        settings.refreshViews();
                        // When weatherNotificationSetting changes on its own, needsRefresh is set
                        // only if AppSettings.isWeatherNotificationOn returns true.
                        if (AppSettings.isWeatherNotificationOn(settings.getApplication()))
                        {
                            ThisApp.needsRefresh = true;
                        }
                        break;
                    // Alerts reschedule and refresh, then fall into shouldSleep, so the
                    // quiet-hours text is also updated. shouldSleep alone updates only that text.
                    case "alertNotificationSetting":
                        AppHelpers.scheduleWeatherUpdates(settings.getApplication(), false);
                        settings.refreshViews();
                        // fall through
                    case "shouldSleep":
                        settings.updateQuietHoursText();
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
            {
                WeatherActivity weather = (WeatherActivity) target;
                // equals is called on the literal, so a null key matches neither check.
                if ("placeShortName".equals(key))
                {
                    weather.animateTitleChange("Weather + Forecast");
                    weather.binding.viewPager.setVisibility(View.GONE);
                    weather.loadWeather();
                }
                if ("weatherTheme".equals(key))
                {
                    AppHelpers.applyTheme(weather);
                    // The theme is applied first, then the activity is recreated so its views are
                    // built again under it.
                    weather.recreate();
                }
                break;
            }
        }
    }
}
