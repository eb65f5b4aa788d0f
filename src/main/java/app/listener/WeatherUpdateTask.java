/*
 * Runnable posted to change the weather screen. Code 0 reveals the places panel and refreshes its
 * contents. Any other code leaves places mode and shows the saved report again, or reloads the
 * weather when none is saved.
 */
package app.listener;

import android.view.View;

import com.galderen.weather_forecast.WeatherActivity;
import app.model.WeatherReport;
import bindings.PlaceBinding;

public final class WeatherUpdateTask implements Runnable {
    public final WeatherActivity activity;

    public WeatherUpdateTask(WeatherActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ((PlaceBinding) activity.binding.places).placesContent.setVisibility(View.VISIBLE);
                // The places content is refreshed after it is made visible and before its header,
                // footer and divider appear.
                activity.updatePlacesView();
                ((PlaceBinding) activity.binding.places).placesHeader.setVisibility(View.VISIBLE);
                ((PlaceBinding) activity.binding.places).placesFooter.setVisibility(View.VISIBLE);
                ((PlaceBinding) activity.binding.places).placesDivider.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                // showingPlaces is cleared first, so the screen is out of places mode before a
                // report is shown or a load starts.
                activity.showingPlaces = false;
                WeatherReport report = (WeatherReport) activity.weatherViewModel.savedReport.getValue();
                // A null saved report leaves nothing to restore, so a fresh load starts. Otherwise
                // the saved report is pushed to shownReport without fetching.
                if (report == null) {
                    activity.loadWeather();
                } else {
                    activity.weatherViewModel.shownReport.setValue(report);
                }
                return;
            }
        }
    }
}
