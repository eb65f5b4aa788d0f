package app.listener;

import android.app.Dialog;
import android.view.View;

import app.helpers.AppHelper;
import app.prefs.AppSettings;

import com.galderen.weather_forecast.WeatherActivity;

// Click handler for the two buttons of a dialog shown from WeatherActivity.
public final class WeatherDialogClickListener implements View.OnClickListener
{
    public final int mode;
    public final WeatherActivity activity;
    public final Dialog dialog;

    public WeatherDialogClickListener(WeatherActivity activity, Dialog dialog, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // Both modes call AppSettings.setAppLaunchCount with 0, hide the indicator and dismiss the dialog. They differ
        // only in the last step.
        switch (mode)
        {
            case 0:
                AppSettings.setAppLaunchCount(activity.getApplication(), 0);

                activity.binding.indicatorImage.setVisibility(View.GONE);

                dialog.dismiss();

                AppSettings.openStorePage(activity.getApplication());
                break;

            default:
                AppSettings.setAppLaunchCount(activity.getApplication(), 0);

                activity.binding.indicatorImage.setVisibility(View.GONE);

                dialog.dismiss();

                // Any mode other than 0 opens a feedback email with an empty string and all four
                // flags false.
                AppHelper.sendFeedbackEmail(activity.getApplication(), "", false, false, false, false);
                break;
        }
    }
}
