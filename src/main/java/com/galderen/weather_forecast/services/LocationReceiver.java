package com.galderen.weather_forecast.services;

import app.billing.PricingPhases;

import app.helpers.AppHelper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.a_2;

import app.callbacks.AppHelpers;

import com.google.android.gms.location.LocationResult;

import providers.SettingsRepository;

import api.RequestBuilder;

import client.LocationClient;

import common.Preconditions;

import app.view2.WeatherHelper;

/**
 * Handles background location deliveries. Each delivery fetches weather and then enqueues the next
 * location request, so the updates keep going.
 */
public class LocationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context localContext, final Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.galderen.weather_forecast.BACKGROUND_LOCATION_ACTION")) {
            AppHelper.writeLog(localContext, "location received", false);
            Location currentLocation = null;
            LocationResult result = null;
            boolean validIntent = intent.hasExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT");
            // A result can arrive as a marshalled byte array or as a parcelable extra. The bytes
            // are tried first and the parcelable is the fallback.
            if (validIntent || intent.hasExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES")) {
                Parcelable.Creator<LocationResult> creator = LocationResult.CREATOR;
                byte[] resultBytes = intent.getByteArrayExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES");
                if (resultBytes != null) {
                    Preconditions.checkNotNull(creator);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(resultBytes, 0, resultBytes.length);
                    // unmarshall leaves the read position at the end, so it must be rewound before
                    // createFromParcel can read anything.
                    parcel.setDataPosition(0);
                    result = creator.createFromParcel(parcel);
                    // The parcel goes back to the pool here and must not be touched afterwards.
                    parcel.recycle();
                }
                if (result == null) {
                    result = intent.getParcelableExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT");
                }
            }
            // With no result in the intent, the weather fetch uses the previously loaded location.
            if (result == null) {
                currentLocation = WeatherHelper.loadCurrentLocation(localContext);
            } else {
                currentLocation = (Location) result.g.get(0);
                if (currentLocation == null) {
                    currentLocation = WeatherHelper.loadCurrentLocation(localContext);
                } else {
                    double latitude = currentLocation.getLatitude();
                    double longitude = currentLocation.getLongitude();
                    // SharedPreferences has no double type, so coordinates are stored as raw bit
                    // patterns to keep full precision. Readers must decode them with
                    // Double.longBitsToDouble.
                    a_2.G(localContext).edit().putLong("latitude", Double.doubleToLongBits(latitude)).apply();
                    a_2.G(localContext).edit().putLong("longitude", Double.doubleToLongBits(longitude)).apply();
                }
            }
            AppHelper.writeLog(localContext, "Using live location", false);
            AppHelpers.fetchWeatherAsync(currentLocation.getLatitude(), currentLocation.getLongitude(), localContext, null, null, true);
            final LocationClient locationProvider = SettingsRepository.getLocationClient(localContext);
            final PendingIntent locationResultIntent = WeatherHelper.createLocationPendingIntent(localContext);
            final RequestBuilder builder = RequestBuilder.create();
            builder.callback = new PricingPhases(7, locationResultIntent);
            // 2418 is kept distinct from the 2417 used by TaskReceiver for its location request.
            builder.requestCode = 2418;
            locationProvider.enqueue(1, builder.build());
        }
    }
}
