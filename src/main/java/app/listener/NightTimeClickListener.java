/*
 * Handles clicks on the night-time screen by mode. Mode 0 opens a time picker for the night time,
 * mode 1 shows a dialog with the next alarm time, and 2 or any other value asks the activity to
 * show the morning time picker.
 */
package app.listener;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks.AppHelpers;
import app.format.DateTimeFormats;
import app.prefs.AppSettings;

import com.galderen.weather_forecast.NightTimeActivity;
import com.galderen.weather_forecast.R;

import dialogs.DialogFactory;

public final class NightTimeClickListener implements View.OnClickListener
{
    public final int mode;
    public final NightTimeActivity activity;

    public NightTimeClickListener(NightTimeActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                // If AppSettings.E returns false, only the snackbar is shown and no picker opens. Mode 1
                // has no such gate.
                if (!AppSettings.E(this.activity.getApplication())) {

                    AppHelpers.showTrueExperienceSnackbar(this.activity.getApplication(), this.activity.binding.root);

                    return;
                }

                // The picker starts at the saved nightHour and nightMinute, or 00:00 if neither is
                // saved. It uses 24-hour format when the device is set to it, and its result goes
                // to NightTimeSetListener in mode 0.
                TimePickerDialog timePicker = new TimePickerDialog(activity, new NightTimeSetListener(activity, 0), AppSettings.mainSettings(this.activity.getApplication()).getInt("nightHour", 00), AppSettings.mainSettings(this.activity.getApplication()).getInt("nightMinute", 00), DateFormat.is24HourFormat(activity));

                timePicker.show();
                break;

            case 1:
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_alarm_info, (ViewGroup) null);

                Dialog dialog = DialogFactory.create(activity, dialogView, false);

                TextView timeTextView = (TextView) dialogView.findViewById(R.id.dial_alarm_time);

                Application app = activity.getApplication();

                long nextAlarmTime = AppHelpers.getNextAlarmTime(app);

                // getNextAlarmTime returning -1 is shown as the placeholder text; any other value
                // is formatted as a time.
                timeTextView.setText(nextAlarmTime == -1 ? "--:-- --" : DateTimeFormats.formatTime(app, nextAlarmTime));

                dialog.show();
                break;
            case 2:
                this.activity.showMorningTimePicker();

                break;

            // Any mode outside 0 to 2 also opens the morning picker.
            default:
                activity.showMorningTimePicker();
                break;
        }
    }
}
