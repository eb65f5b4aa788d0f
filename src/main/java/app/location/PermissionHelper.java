/*
 * Starts the location-permission flow by having Play services check the device's location settings
 * against the request from WeatherHelper.createLocationRequest. Success goes to
 * LocationPermissionListener and failure to FailureHandler, and both get the same request code and
 * activity. The class also gives synchronous checks for fine and background location permission.
 */
package app.location;

import android.Manifest;

import app.view2.WeatherHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import apicall.FailureHandler;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;




import java.util.ArrayList;

public abstract class PermissionHelper {

    public static void requestLocationPermissions(final int requestCode, final Activity activity,
            final MutableLiveData callback, boolean backgroundRequired) {
        final ArrayList locationRequests = new ArrayList<>();
        locationRequests.add(WeatherHelper.createLocationRequest());
        // The always-show flag marks location as required for this check, which shapes the
        // settings dialog shown when the check needs user action.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        // The check runs asynchronously and this method returns at once, so its outcome is seen
        // only through the listeners added below.
        Task task = settingsClient.checkLocationSettings(settingsRequest);
        LocationPermissionListener listener =
                new LocationPermissionListener(requestCode, activity, callback, backgroundRequired);
        // Register the listeners on the task and tie them to the activity's lifecycle.
        task.addOnSuccessListener(activity, listener);
        FailureHandler failureHandler = new FailureHandler(requestCode, activity);
        task.addOnFailureListener(activity, failureHandler);
    }

    /**
     * checkSelfPermission returns 0, which is PackageManager.PERMISSION_GRANTED, when the
     * permission is held.
     */
    public static boolean hasFineLocationPermission(Context context) {
        return ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    public static boolean hasBackgroundLocationPermission(Context context) {
        // Before Android 10 there is no separate background location permission, so a fine
        // location grant already covers background access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasFineLocationPermission(context);
        } else {
            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == 0;
        }
    }
}
