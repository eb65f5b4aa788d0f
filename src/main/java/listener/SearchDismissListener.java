/*
 * Every time the dialog this listener is attached to is dismissed, whichever way it closed, the
 * listener runs a WeatherUpdateTask of kind 0 for the activity.
 */
package listener;

import android.content.DialogInterface;

import app.listener.WeatherUpdateTask;

import com.galderen.weather_forecast.WeatherActivity;

// SearchDismissListener - when the search dialog closes, the menu rows it hid come back.

public final class SearchDismissListener implements DialogInterface.OnDismissListener {

    public final WeatherActivity activity;

    public SearchDismissListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The task is built and run() is called directly, on the thread that delivers the dismiss;
        // it is not posted or started as a thread.
        new WeatherUpdateTask(activity, 0).run();
    }
}
