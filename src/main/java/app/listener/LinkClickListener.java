/*
 * Opens one of two fixed web pages in the browser from the welcome screen. Kind 0 picks the
 * privacy policy page and any other kind picks the terms of use, and the chosen address is passed
 * to AppHelper.openUrlInBrowser with the application context.
 */
package app.listener;

import android.view.View;

import app.helpers.AppHelper;
import com.galderen.weather_forecast.WelcomeActivity;

public final class LinkClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final int kind;

    public LinkClickListener(WelcomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String url;
        switch (kind) {
            case 0:
                url = "https://www.appmaker.example/weather-forecast/privacy-policy/";
                break;
            default:
                url = "https://www.appmaker.example/weather-forecast/terms-of-use/";
                break;
        }

        AppHelper.openUrlInBrowser(activity.getApplication(), url);
    }
}
