/*
 * Runs once a location-settings check succeeds and takes the permission steps in order. Fine
 * location comes first. Background location is requested only when the caller asked for it, on
 * Android 10 or later, and when AppSettings.E(activity) returns true. Once nothing is left to
 * request, true is posted to the LiveData. Every request carries the caller's request code, so the
 * activity's permission result can be matched to it.
 */
package app.location;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.gms.location.LocationSettingsResponse;

import app.prefs.AppSettings;

public final class LocationPermissionListener implements OnSuccessListener {

    public final Activity activity;
    public final boolean backgroundRequired;
    public final MutableLiveData callback;
    public final int requestCode;


    /**
     * The callback only ever receives true from this class. A request that is still pending leaves
     * it untouched, and the outcome arrives through the activity's permission-result handling.
     */
    public LocationPermissionListener(int requestCode, Activity activity, MutableLiveData callback, boolean hr) {
        this.activity = activity;
        this.backgroundRequired = hr;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    // Location settings are satisfied: ask for the missing location permission,
    // or report success once everything needed is granted.
    @Override
    public final void onSuccess(Object obj) {
        LocationSettingsResponse task = (LocationSettingsResponse) obj;
        if (!PermissionHelper.hasFineLocationPermission(activity)) {
            if (!PermissionHelper.hasFineLocationPermission(activity)) {
                // The request is asynchronous, so this pass ends without touching the callback.
                ActivityCompat.requestPermissions(activity,
                        new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                        requestCode);
            }
        } else if (backgroundRequired && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && AppSettings.E(activity)
                && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION")
                        != 0) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION")
                    != 0) {
                // This branch is reached only after fine location is already granted, so
                // background access is always asked for in its own later request.
                ActivityCompat.requestPermissions(activity,
                        new String[] {"android.permission.ACCESS_BACKGROUND_LOCATION"},
                        requestCode);
            }
        } else {
            // This is reached when fine location is granted and background access is either not
            // needed, below Android 10, not allowed by AppSettings.E, or already granted.
            callback.setValue(Boolean.valueOf(true));
        }
    }
}
