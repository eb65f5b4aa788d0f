/*
 * Shows a place search result in the welcome screen's dialog and stops watching once a place
 * arrives.
 */
package app.listener;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.model.KeyedItem;
import com.galderen.weather_forecast.WelcomeActivity;

public final class LocationObserver implements androidx.lifecycle.Observer {
    public final WelcomeActivity activity;
    public final Button button;
    public final TextView resultView;
    public final androidx.lifecycle.MutableLiveData liveData;

    public LocationObserver(WelcomeActivity activity, Button button, TextView resultView, androidx.lifecycle.MutableLiveData liveData) {
        this.activity = activity;
        this.button = button;
        this.resultView = resultView;
        this.liveData = liveData;
    }

    @Override
    public final void onChanged(Object o) {
        KeyedItem keyedItem = (KeyedItem) o;

        // A null value keeps the observer attached, so a later search on the same LiveData still
        // updates the dialog. A result shows its full name, reveals the button and removes every
        // observer this activity has on that LiveData.
        if (keyedItem == null) {
            button.setVisibility(View.GONE);
            resultView.setText("No results");
        } else {
            button.setVisibility(View.VISIBLE);
            resultView.setText(keyedItem.fullName);

            liveData.removeObservers(activity);
        }
    }
}
