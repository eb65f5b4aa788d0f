/*
 * Reacts to Boolean LiveData values for a ForecastFragment, with kind choosing the branch: kind 0
 * dismisses the fragment's dialog when true arrives, and every other kind toggles the content
 * view, scrolling back to the top when it is shown again.
 */
package app.weather.day;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.Observer;

// Handles two Boolean streams of the forecast screen, chosen by kind.
public final class BooleanStateObserver implements Observer {

    public final int kind;
    public final ForecastFragment owner;

    public BooleanStateObserver(ForecastFragment forecastFragment, int kind) {
        this.kind = kind;
        this.owner = forecastFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ForecastFragment forecastFragment = this.owner;
                forecastFragment.getClass();
                // This branch unboxes without a null check, so its stream must carry non-null
                // values.
                if (((Boolean) obj).booleanValue()) {
                    Dialog dialog = forecastFragment.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        forecastFragment.dialog.dismiss();
                    }
                    return;
                }
                return;
            default:
                ForecastFragment forecastFragment2 = this.owner;
                forecastFragment2.getClass();
                Boolean bool = (Boolean) obj;
                // A null value leaves visibility unchanged.
                if (bool != null) {
                    if (bool.booleanValue()) {
                        forecastFragment2.binding.contentView.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        forecastFragment2.binding.contentView.setVisibility(View.VISIBLE);
                        // Scrolling after unhiding makes the content reappear from its start.
                        forecastFragment2.binding.scrollView.scrollTo(0, 0);
                        return;
                    }
                }
                return;
        }
    }
}
