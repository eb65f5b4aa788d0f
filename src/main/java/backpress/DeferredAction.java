/*
 * Runs one deferred UI update, chosen by type. Type 1 hands a loaded Typeface to a font callback.
 * Type 4 sets a MaterialButton's icon. Type 6 reveals the store screen's trial section with a
 * price label. Any other type sets the weather view model's selected place. target and arg must be
 * of the classes the chosen case casts to, or run throws ClassCastException.
 */
package backpress;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.button.MaterialButton;
import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.WeatherActivity;

public final class DeferredAction implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public DeferredAction(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object arg = this.arg;
        Object target = this.target;

        switch (type) {
            case 1:
            {
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) arg);
                break;
            }
            case 4:
            {
                MaterialButton button = (MaterialButton) target;
                Drawable icon = (Drawable) arg;
                button.setIcon(icon);
                break;
            }
            case 6:
            {
                StoreActivity activity = (StoreActivity) target;
                String label = (String) arg;

                // Four views are made visible and the status reads "FREE TRIAL". With arg "7
                // days", the price label reads "for 7 days".
                activity.binding.trialSection.setVisibility(View.VISIBLE);
                activity.binding.yearlyActiveLayout.setVisibility(View.VISIBLE);
                activity.binding.yearlyStatusText.setText("FREE TRIAL");
                ((TextView) activity.binding.trialNote).setVisibility(View.VISIBLE);
                activity.binding.priceLabel.setText("for " + label);
                break;
            }
            default:
            {
                ((WeatherActivity) target).weatherViewModel.selectedPlace.setValue((app.model.WeatherReport) arg);
                break;
            }
        }
    }
}
