/*
 * Handles the fused-location broadcast started by the background task. It takes the newest fix
 * from the delivered LocationResult, or falls back to the stored location when the intent carries
 * no result or no fix. A live fix is persisted to main settings, and weather is fetched for
 * whichever location was chosen. It then removes the location updates tied to the shared
 * PendingIntent, so each background run yields one fix rather than a continuous stream.
 */
package com.galderen.weather_forecast.services;

import app.helpers.AppHelper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.callbacks.AppHelpers;

import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.location.FusedLocationProviderClient;

import app.prefs.AppSettings;
import app.view2.WeatherHelper;

public class LocationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context localContext, final Intent intent) {
        // Other actions and null intents are ignored, so only the background-location action
        // triggers a fetch.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.galderen.weather_forecast.BACKGROUND_LOCATION_ACTION")) {
            AppHelper.writeLog(localContext, "location received", false);
            Location currentLocation = null;
            // extractResult yields null when the intent holds no location payload.
            LocationResult result = LocationResult.extractResult(intent);
            if (result == null) {
                currentLocation = WeatherHelper.loadCurrentLocation(localContext);
            } else {
                currentLocation = result.getLastLocation();
                if (currentLocation == null) {
                    currentLocation = WeatherHelper.loadCurrentLocation(localContext);
                } else {
                    double latitude = currentLocation.getLatitude();
                    double longitude = currentLocation.getLongitude();
                    // SharedPreferences has no double type, so the raw IEEE bits are stored as a
                    // long; readers must decode with Double.longBitsToDouble to get the exact
                    // coordinate back.
                    AppSettings.mainSettings(localContext).edit().putLong("latitude", Double.doubleToLongBits(latitude)).apply();
                    AppSettings.mainSettings(localContext).edit().putLong("longitude", Double.doubleToLongBits(longitude)).apply();
                }
            }
            AppHelper.writeLog(localContext, "Using live location", false);
            AppHelpers.fetchWeatherAsync(currentLocation.getLatitude(), currentLocation.getLongitude(), localContext, null, null, true);
            final FusedLocationProviderClient locationProvider = LocationServices.getFusedLocationProviderClient(localContext);
            final PendingIntent locationResultIntent = WeatherHelper.createLocationPendingIntent(localContext);
            // Uses the same PendingIntent built by the task receiver's request, so this cancels
            // that request.
            locationProvider.removeLocationUpdates(locationResultIntent);
        }
    }
}
