/*
 * Updates the search dialog each time the observed value changes. A null value means no match:
 * both buttons are hidden and a fixed message is shown. Otherwise the value is cast to KeyedItem,
 * and its full name, both buttons and the unit radios are shown. Exactly one radio is checked,
 * picked from the place's unitSetting. Each radio gets a fresh click listener bound to this place.
 * Any non-null value that is not a KeyedItem throws ClassCastException.
 */
package listener;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.listener.WeatherUnitClickListener;
import app.model.KeyedItem;

import com.galderen.weather_forecast.WeatherActivity;

// SearchResultObserver - shows the place found by the search dialog: its full name, the Select
// button, the options button that reveals the units, and the radio of the place's units.

public final class SearchResultObserver implements Observer {

    public final WeatherActivity activity;
    public final ImageView optionsButton;
    public final Button selectButton;
    public final TextView resultText;
    public final RadioButton metricRadio;
    public final RadioButton imperialRadio;
    public final RadioButton ukRadio;

    public SearchResultObserver(WeatherActivity activity, ImageView optionsButton, Button selectButton,
            TextView resultText, RadioButton metricRadio, RadioButton imperialRadio, RadioButton ukRadio) {
        this.activity = activity;
        this.optionsButton = optionsButton;
        this.selectButton = selectButton;
        this.resultText = resultText;
        this.metricRadio = metricRadio;
        this.imperialRadio = imperialRadio;
        this.ukRadio = ukRadio;
    }

    @Override
    public final void onChanged(Object value) {
        KeyedItem place = (KeyedItem) value;
        // On no result the radios and their listeners are not touched, so they still hold the
        // previous place's state while the options button that reveals them is hidden.
        if (place == null) {
            selectButton.setVisibility(View.GONE);
            optionsButton.setVisibility(View.GONE);
            resultText.setText("No results");
            return;
        }
        resultText.setText(place.fullName);
        selectButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        // The place starts with the app's units; a radio changes them for this place only.
        metricRadio.setChecked("si".equals(place.unitSetting));
        ukRadio.setChecked("uk".equals(place.unitSetting));
        // Imperial is the fallback. Any unitSetting other than "si" or "uk", including null,
        // checks it. For example, "us" leaves metric and UK unchecked and imperial checked.
        imperialRadio.setChecked(!"si".equals(place.unitSetting) && !"uk".equals(place.unitSetting));
        // Each radio's listener receives the two other radios, this place and a number: UK 0,
        // metric 1, imperial 2. The listeners are replaced for every new place, so a click always
        // acts on the place shown last.
        ukRadio.setOnClickListener(new WeatherUnitClickListener(metricRadio, imperialRadio, place, 0));
        metricRadio.setOnClickListener(new WeatherUnitClickListener(imperialRadio, ukRadio, place, 1));
        imperialRadio.setOnClickListener(new WeatherUnitClickListener(metricRadio, ukRadio, place, 2));
    }
}
