package app.listener;

import android.location.Location;

import app.location.LocationResultListener;
import app.task.SuccessListener;
import com.galderen.weather_forecast.WeatherActivity;

public final class WeatherLocationCallback implements LocationResultListener, SuccessListener {
    public final WeatherActivity activity;

    public WeatherLocationCallback(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(Object object) {
        Location location = (Location) object;
        // A null location is ignored, so the view model keeps whatever location it had.
        if (location != null) {
            activity.weatherViewModel.updateLocation(location);
        }
    }
}
