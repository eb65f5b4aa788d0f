package com.google.android.gms.location;

// Stand-in for Google Play services' LocationSettingsResponse (com.google.android.gms.location),
// which cannot be had here: the answer of a satisfied location-settings check.

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
