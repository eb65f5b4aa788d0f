package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stand-in for Google Play services' SettingsClient (com.google.android.gms.location), which cannot
// be had here: the device's location settings are taken as satisfying every request.

public class SettingsClient {

    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> result = new TaskCompletionSource<>();
        // Play services would fail this task with an ApiException instead.
        result.setResult(new LocationSettingsResponse());
        return result.getTask();
    }
}
