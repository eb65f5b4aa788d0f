/*
 * Maps an action code to one link: codes 0, 3 and 4 open fixed web pages in a browser, and 1 and 2
 * open the store page. Code 5 shows one bundled font license and any other code shows another. The
 * browser and store calls get the application context, while the license cases go through the
 * activity's showLicenseFile.
 */
package app.listener;

import android.view.View;

import app.helpers.AppHelper;
import app.prefs.AppSettings;
import com.galderen.weather_forecast.StrawberryActivity;

public final class StrawberryLinkListener implements View.OnClickListener {
    public final StrawberryActivity activity;

    public StrawberryLinkListener(StrawberryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                AppHelper.openUrlInBrowser(activity.getApplication(), "https://www.forecast-maker.example/");
                return;
            }
            case 1: {
                AppSettings.openStorePage(activity.getApplication());
                return;
            }
            case 2: {
                AppSettings.openStorePage(activity.getApplication());
                return;
            }
            case 3: {
                AppHelper.openUrlInBrowser(activity.getApplication(), "https://www.forecast-maker.example/app/privacy-policy/");
                return;
            }
            case 4: {
                AppHelper.openUrlInBrowser(activity.getApplication(), "https://www.forecast-maker.example/app/terms-of-use/");
                return;
            }
            case 5: {
                // The file name is passed as it is to showLicenseFile.
                activity.showLicenseFile("google_sans_flex_license.txt");
                return;
            }
            default: {
                activity.showLicenseFile("figtree_license.txt");
                return;
            }
        }
    }
}
