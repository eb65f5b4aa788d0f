/*
 * Serves as both a location-success listener and a billing result callback, reading target as a
 * different type for each use. For a location, kind 12 treats target as a SettingsActivity and any
 * other kind treats it as a WelcomeActivity. A non-null fix starts a CustomLocationTask on
 * ThisApp.executor, which is given a fresh MutableLiveData observed by a ForecastObserver bound to
 * that activity. For billing, target must be a Context, and a success code posts the toast
 * runnable to ThisApp.handler.
 */
package app.callbacks;

import app.billing.BillingResponse;
import app.billing.BillingResult;
import app.billing.ResultCallback;
import app.listener.ForecastObserver;
import app.prefs.AppSettings;
import app.tasks.CustomLocationTask;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnSuccessListener;

import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.WelcomeActivity;

/// Multi-purpose callback; `kind` selects which behaviour runs on `target`.
public final class TaskDispatcher implements ResultCallback, OnSuccessListener<Location> {
    public final int kind;
    /**
     * The object's type must match the entry point and kind used, or the casts below throw
     * ClassCastException.
     */
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Location body) {
        switch (kind) {
            case 12:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                Location location = body;
                int i = SettingsActivity.NO_REQUEST;
                // A null location ends the call and starts nothing.
                if (location != null) {
                    MutableLiveData liveData =
                        new MutableLiveData();
                    // Observing with the activity as lifecycle owner stops delivery once the
                    // activity is destroyed; LiveData requires this call on the main thread.
                    liveData.observe(settingsActivity, new ForecastObserver(0, settingsActivity, liveData));
                    Application application = settingsActivity.getApplication();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    ThisApp.executor.execute(new CustomLocationTask(application, latitude, longitude, liveData));
                    return;
                }
                return;
            default:
                WelcomeActivity welcomeActivity = (WelcomeActivity) target;
                Location location2 = body;
                int i2 = WelcomeActivity.DEFAULT_FLAG;
                if (location2 != null) {
                    // Only the welcome branch records the location setting as enabled, and only
                    // after a fix has been received.
                    AppSettings.setLocationSetting(welcomeActivity.getApplication(), true);
                    MutableLiveData liveData2 =
                        new MutableLiveData();
                    liveData2.observe(welcomeActivity, new ForecastObserver(2, welcomeActivity, liveData2));
                    Application application2 = welcomeActivity.getApplication();
                    double latitude2 = location2.getLatitude();
                    double longitude2 = location2.getLongitude();
                    ThisApp.executor.execute(new CustomLocationTask(application2, latitude2, longitude2, liveData2));
                    return;
                }
                return;
        }
    }

    @Override
    public void onResult(BillingResult billingResult) {
        Context context = (Context) target;
        // Any code other than 0 is ignored. Posting through ThisApp.handler runs the toast on that
        // handler's thread instead of the calling thread.
        if (billingResult.responseCode == 0) {
            ThisApp.handler.post(new ActionRunnable(context, 0));
        }
    }

}
