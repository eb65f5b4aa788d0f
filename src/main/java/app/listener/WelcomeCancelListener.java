/*
 * When the welcome screen's dialog is cancelled, restores the search card's rounded background
 * drawable, which is loaded through the application context.
 */
package app.listener;

import android.content.DialogInterface;

import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.WelcomeActivity;

public final class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    public final WelcomeActivity activity;

    public WelcomeCancelListener(WelcomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.binding.searchCard.setBackground(activity.getApplication().getDrawable(R.drawable.bg_rounded));
    }
}
