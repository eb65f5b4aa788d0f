package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// Stand-in for Google Play services' FusedLocationProviderClient (com.google.android.gms.location),
// which cannot be had here. It hands on to android.location.LocationManager: the fix is the newest
// last-known location of the enabled providers (under Robolectric, the one its LocationManager
// shadow holds). A request for updates is one-shot: that fix is sent once, on the main thread, to
// the PendingIntent with a LocationResult in it, unless the request was removed before; with no
// fix nothing is sent.

public class FusedLocationProviderClient {

    // The PendingIntents whose request has not been removed
    private static final Set<PendingIntent> requests = new HashSet<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        try {
            result.setResult(newestFix());
        } catch (SecurityException e) {
            result.setException(e);
        }
        return result.getTask();
    }

    /**
     * The request argument is ignored, so its priority and interval change nothing, whereas Play
     * services keeps delivering fixes at the requested interval.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final PendingIntent callbackIntent) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        final Location fix;
        try {
            fix = newestFix();
        } catch (SecurityException e) {
            result.setException(e);
            return result.getTask();
        }
        synchronized (requests) {
            requests.add(callbackIntent);
        }
        if (fix != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (requests) {
                        if (!requests.contains(callbackIntent)) {
                            return;
                        }
                    }
                    Intent delivery = new Intent();
                    delivery.putExtra(LocationResult.EXTRA_LOCATION_RESULT, LocationResult.create(Collections.singletonList(fix)));
                    try {
                        callbackIntent.send(context, 0, delivery);
                    } catch (PendingIntent.CanceledException e) {
                        synchronized (requests) {
                            requests.remove(callbackIntent);
                        }
                    }
                }
            });
        }
        result.setResult(null);
        return result.getTask();
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        synchronized (requests) {
            requests.remove(callbackIntent);
        }
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        result.setResult(null);
        return result.getTask();
    }

    // The newest last-known location among the enabled providers, or null
    private Location newestFix() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
