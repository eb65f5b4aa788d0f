/*
 * Applies window insets to a view as padding, choosing which insets from kind. Every kind except
 * 12 pads left, top and right by the combined system-bar and display-cutout insets and keeps the
 * bottom at zero. Kind 12 reads system bars alone and pads all four sides. Every branch returns
 * the consumed insets, so nothing is left for views further down the dispatch.
 */
package app.callbacks;

import android.view.View;

import com.galderen.weather_forecast.NightTimeActivity;
import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.StrawberryActivity;
import com.galderen.weather_forecast.WeatherActivity;
import com.galderen.weather_forecast.WelcomeActivity;
import com.galderen.weather_forecast.WidgetSettingActivity;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/// `kind` selects which callback behaviour runs.
public final class ConfigurableCallback implements OnApplyWindowInsetsListener {
    /**
     * Fixed at construction. Only 12 behaves differently, and any value outside 10 to 15 takes the
     * default branch.
     */
    public final int kind;

    public ConfigurableCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (kind) {
            case 10: {
                int ignored = NightTimeActivity.DEFAULT_STATE;
                // OR-ing the two type masks gives the per-side maximum of system bars and cutout,
                // so content also clears a notch that is deeper than the status bar.
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                // Bottom padding is forced to zero so the view runs under the navigation bar;
                // insets of left 0, top 80, right 0, bottom 48 give padding (0, 80, 0, 0).
                view.setPadding(insets.left, insets.top, insets.right, 0);
                // Returning the consumed value stops these insets from reaching the view's
                // children.
                return WindowInsetsCompat.CONSUMED;
            }
            case 11: {
                int ignored = SettingsActivity.NO_REQUEST;
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsCompat.CONSUMED;
            }
            case 12: {
                int ignored = StoreActivity.DEFAULT_STATE;
                // Only system bars are read here, so a cutout deeper than the status bar adds no
                // extra padding.
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                // All four sides are padded; top 80 and bottom 48 give padding (0, 80, 0, 48),
                // which keeps content above the navigation bar.
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 13: {
                int ignored = StrawberryActivity.DEFAULT_FLAG;
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsCompat.CONSUMED;
            }
            case 14: {
                int ignored = WeatherActivity.DEFAULT_INDEX;
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsCompat.CONSUMED;
            }
            case 15: {
                int ignored = WelcomeActivity.DEFAULT_FLAG;
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsCompat.CONSUMED;
            }
            // Any kind not matched above, including 0 or negative values, gets the same
            // cutout-aware padding with a zero bottom as kinds 10, 11, 13, 14 and 15.
            default: {
                int ignored = WidgetSettingActivity.UNSET_VALUE;
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
}
