/*
 * Remnants of LocationReceiver, left out of the build (pom <excludes>): the inlined copies of
 * LocationResult.extractResult and of the fused client's removeLocationUpdates call (a task
 * built for method key 2418). They read Play services internals; LocationReceiver now calls the
 * public methods of the location stand-in, and the copies' lines are kept here unchanged.
 */
package com.galderen.weather_forecast.services;

import app.billing.PricingPhases;
import android.os.Parcel;
import android.os.Parcelable;
import providers.SettingsRepository;

import api.RequestBuilder;

import client.LocationClient;

import common.Preconditions;

final class LocationReceiverRemnants {
    /**
     * Looks for a location result in the intent, trying the byte-array extra before the parcelable
     * one. It then builds and enqueues a request with code 2418. The enqueue runs on every call,
     * even when neither extra is present and result stays null.
     */
    static void onReceive(Context localContext, final Intent intent, PendingIntent locationResultIntent) {
            LocationResult result = null;
            // validIntent is true only for the parcelable extra. The byte-array extra on its own
            // also opens the block below.
            boolean validIntent = intent.hasExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT");
            // A result can arrive as a marshalled byte array or as a parcelable extra. The bytes
            // are tried first and the parcelable is the fallback.
            if (validIntent || intent.hasExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES")) {
                Parcelable.Creator<LocationResult> creator = LocationResult.CREATOR;
                // getByteArrayExtra returns null when this key is absent, for example when only
                // the parcelable extra arrived. The parcel path is then skipped and the fallback
                // below runs.
                byte[] resultBytes = intent.getByteArrayExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES");
                if (resultBytes != null) {
                    // A null creator throws here, before a parcel is taken from the pool.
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
                    // getParcelableExtra returns null for an absent key, so when neither extra
                    // gives a value, result ends null.
                    result = intent.getParcelableExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT");
                }
            }

            final RequestBuilder builder = RequestBuilder.create();
            // locationResultIntent is handed to the callback object, so the request built below
            // refers to the same PendingIntent this receiver was given.
            builder.callback = new PricingPhases(7, locationResultIntent);
            // 2418 is kept distinct from the 2417 used by TaskReceiver for its location request.
            builder.requestCode = 2418;
            locationProvider.enqueue(1, builder.build());
    }
}
