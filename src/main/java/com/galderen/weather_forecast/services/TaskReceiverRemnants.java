/*
 * Remnants of TaskReceiver, left out of the build (pom <excludes>): the inlined copy of the fused
 * client's requestLocationUpdates call (a task built for method key 2417). It uses Play services
 * internals; TaskReceiver now calls the public method of the location stand-in, and the copy's
 * lines are kept here unchanged.
 */
package com.galderen.weather_forecast.services;

import callbacks.PricingRequest;
import providers.SettingsRepository;

import api.RequestBuilder;

import client.LocationClient;

final class TaskReceiverRemnants {
    /**
     * Builds one request whose callback holds both locationResultIntent and locationRequest, tags
     * it with code 2417 and hands it to locationProvider. Nothing is returned, and the method does
     * not wait for the enqueued request to run.
     */
    static void requestLocation(LocationClient locationProvider, PendingIntent locationResultIntent, LocationRequest locationRequest) {
                    final RequestBuilder builder = RequestBuilder.create();
                    builder.callback = new PricingRequest(10, locationResultIntent, locationRequest);
                    // 2417 is kept distinct from the 2418 that LocationReceiver uses for its
                    // follow-up request.
                    builder.requestCode = 2417;
                    // build() is called only after callback and requestCode are set, so both are
                    // in place when the request is built.
                    locationProvider.enqueue(1, builder.build());
    }
}
