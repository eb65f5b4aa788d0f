/*
 * One Observer class serves two LiveData streams, told apart by kind, which is fixed at
 * construction. Any kind other than 0 takes the places branch. Both branches read the activity's
 * binding, view model and adapter at the moment onChanged runs.
 */
package handlers;

import androidx.lifecycle.Observer;

import com.galderen.weather_forecast.WeatherActivity;

// StatusObserver - WeatherActivity's observers of the view model's list and paging state, chosen
// by kind: 0 opens the page asked for, 1 shows the saved places' reports in the menu.

public final class StatusObserver implements Observer {

    public final int kind;
    public final WeatherActivity activity;

    public StatusObserver(int kind, WeatherActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // A null value is ignored, including the reset written just below, so clearing
                // selectedDay does not start a second page change.
                Integer page = (Integer) value;
                if (page != null) {
                    activity.binding.weatherViewPager.setCurrentItem(page);
                    // Handled once: a screen built again later does not jump to this page.
                    activity.weatherViewModel.selectedDay.setValue(null);
                }
                return;
            }
            default: {
                // The adapter shares the view model's list, so a row deleted there is gone here too.
                activity.forecastAdapter.places = activity.weatherViewModel.places.getValue();
                activity.forecastAdapter.notifyDataSetChanged();
                activity.updatePlacesView();
                return;
            }
        }
    }
}
