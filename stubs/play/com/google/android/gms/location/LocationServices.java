package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

// Stand-in for Google Play services' LocationServices (com.google.android.gms.location), which
// cannot be had here: it hands out the fused-location client and the location-settings client.

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        // The activity is ignored here, whereas Play services ties the client to it.
        return new SettingsClient();
    }
}
