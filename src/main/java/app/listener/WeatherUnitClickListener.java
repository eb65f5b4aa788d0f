/*
 * Records a unit choice on a KeyedItem when a unit option is clicked: code 0 stores "uk", 1 stores
 * "si" and any other code stores "us". Each branch unchecks both radio buttons it was given. The
 * caller must therefore pass the two options other than the clicked one for that choice to stay
 * checked.
 */
package app.listener;

import android.view.View;
import android.widget.RadioButton;

import app.model.KeyedItem;

public final class WeatherUnitClickListener implements View.OnClickListener {
    public final RadioButton radioA;
    public final RadioButton radioB;
    public final KeyedItem settings;

    public WeatherUnitClickListener(RadioButton radioA, RadioButton radioB, KeyedItem settings, int action) {
        this.action = action;
        this.radioA = radioA;
        this.radioB = radioB;
        this.settings = settings;
    }

    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                radioA.setChecked(false);
                radioB.setChecked(false);
                settings.unitSetting = "uk";
                return;
            }
            case 1: {
                radioA.setChecked(false);
                radioB.setChecked(false);
                settings.unitSetting = "si";
                return;
            }
            default: {
                radioA.setChecked(false);
                radioB.setChecked(false);
                settings.unitSetting = "us";
                return;
            }
        }
    }
}
