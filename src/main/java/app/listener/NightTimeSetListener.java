/*
 * Saves the time chosen in a picker: mode 0 stores it as the night time and any other mode as the
 * morning time.
 */
package app.listener;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galderen.weather_forecast.NightTimeActivity;

import app.prefs.AppSettings;

public final class NightTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    public final int mode;
    public final NightTimeActivity activity;

    public NightTimeSetListener(NightTimeActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
    {
        switch (mode)
        {
            case 0:
                // Hour and minute go out as two separate edits, so a preference listener can be
                // told of each key on its own. PreferenceChangeRouter handles nightHour and
                // nightMinute alike, so either write triggers its update.
                AppSettings.mainSettings(activity.getApplication()).edit().putInt("nightHour", hourOfDay).apply();
                AppSettings.mainSettings(activity.getApplication()).edit().putInt("nightMinute", minute).apply();
                break;
            default:
                AppSettings.mainSettings(activity.getApplication()).edit().putInt("morningHour", hourOfDay).apply();
                AppSettings.mainSettings(activity.getApplication()).edit().putInt("morningMinute", minute).apply();
                break;
        }
    }
}
