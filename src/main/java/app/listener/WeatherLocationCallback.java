/*
 * Serves two callbacks for the weather screen. As a location success listener it passes a non-null
 * fix to the view model, and as the swipe-refresh listener it reloads the weather.
 */
package app.listener;

import android.location.Location;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galderen.weather_forecast.WeatherActivity;

public final class WeatherLocationCallback implements SwipeRefreshLayout.OnRefreshListener, OnSuccessListener {
    public final WeatherActivity activity;

    public WeatherLocationCallback(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        Location location = (Location) object;
        // A null result is ignored and leaves the view model's location as it was.
        if (location != null) {
            activity.weatherViewModel.updateLocation(location);
        }
    }

    // Pull to refresh on page 0: the weather is loaded again.
    @Override
    public void onRefresh() {
        activity.loadWeather();
    }
}
