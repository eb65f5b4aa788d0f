/*
 * Handles the weather screen's menu buttons by action code. Code 0 opens settings, 1 opens
 * StrawberryActivity, and any other code starts a refresh. The refresh path disables the
 * back-press callback before scheduling. It gives haptic feedback only when the pager is on its
 * first page and the device runs API level R or later.
 */
package app.listener;

import android.content.Intent;
import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.StrawberryActivity;
import com.galderen.weather_forecast.WeatherActivity;

public final class WeatherMenuClickListener implements View.OnClickListener {
    public final WeatherActivity activity;

    public WeatherMenuClickListener(WeatherActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            }
            case 1: {
                activity.startActivity(new Intent(activity.getApplication(), StrawberryActivity.class));
                return;
            }
            default: {
                if (activity.binding.pager.getCurrentItem() == 0) {
                    // On older versions the feedback is skipped, but the refresh below still runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.binding.pager.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                    }
                }
                // The callback is disabled before the refresh is scheduled, so while the refresh
                // is pending back presses skip it.
                activity.backPressedCallback.setEnabled(false);
                activity.scheduleRefresh();
                return;
            }
        }
    }
}
