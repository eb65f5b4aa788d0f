/*
 * Handles Back on the weather screen through the activity's OnBackPressedDispatcher. It starts
 * disabled (super(false)), so the dispatcher passes it over until other code enables it. Once it
 * has handled Back on page 0, it disables itself again.
 */
package handlers;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager2.widget.ViewPager2;

import com.galderen.weather_forecast.WeatherActivity;

// BackCallback - Back on the weather screen: from a day page it returns to page 0; on page 0 with
// a saved place open it returns to the user's own weather. Enabled only while one of those applies.

public final class BackCallback extends OnBackPressedCallback {

    public final WeatherActivity activity;

    public BackCallback(WeatherActivity activity) {
        super(false);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        ViewPager2 pager = activity.binding.weatherViewPager;
        if (pager.getCurrentItem() != 0) {
            // Only the pager moves here and the callback stays enabled, so the next Back reaches
            // it again, now on page 0.
            pager.setCurrentItem(0);
            return;
        }
        // The callback is disabled before the dispatcher is called again below; while still
        // enabled, it would be handed that same Back press again.
        setEnabled(false);
        if (activity.showingPlaces) {
            activity.scheduleRefresh();
        } else {
            // Nothing of ours to undo: Back does what it does elsewhere.
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
