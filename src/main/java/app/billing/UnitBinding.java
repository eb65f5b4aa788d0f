/*
 * Finds the three unit radio buttons inside the included layout so screens can check or read the
 * chosen unit system.
 */
package app.billing;

import android.view.View;
import android.widget.RadioButton;

import com.galderen.weather_forecast.R;

// UnitBinding - the unit choice (the unit_layout include): one radio button per unit system,
// "us" (imperial), "si" (metric) and "uk".

public final class UnitBinding {

    public final RadioButton imperialRadioButton;
    public final RadioButton metricRadioButton;
    public final RadioButton ukRadioButton;
    // The same buttons under the names WelcomeActivity uses: "us" is imperial, "si" metric.
    public final RadioButton usRadioButton;
    public final RadioButton siRadioButton;

    /**
     * usRadioButton and siRadioButton are the same objects as imperialRadioButton and
     * metricRadioButton, so checking a button through either name changes the one view.
     */
    private UnitBinding(RadioButton imperialRadioButton, RadioButton metricRadioButton, RadioButton ukRadioButton) {
        this.imperialRadioButton = imperialRadioButton;
        this.metricRadioButton = metricRadioButton;
        this.ukRadioButton = ukRadioButton;
        this.usRadioButton = imperialRadioButton;
        this.siRadioButton = metricRadioButton;
    }

    public static UnitBinding bind(View rootView) {
        // id always holds the id last looked up, so the exception below names exactly the first
        // view found missing. Lookups stop at that view, and all three buttons are required.
        int id = R.id.radio_imperial;
        RadioButton imperial = rootView.findViewById(id);
        if (imperial != null) {
            id = R.id.radio_metric;
            RadioButton metric = rootView.findViewById(id);
            if (metric != null) {
                id = R.id.radio_uk;
                RadioButton uk = rootView.findViewById(id);
                if (uk != null) {
                    return new UnitBinding(imperial, metric, uk);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
