package com.google.android.gms.location;

// Stand-in for Google Play services' fused location (com.google.android.gms.location), which
// cannot be had here: a location request with its priority and interval, as the app builds it.

public final class LocationRequest {

    private final int priority;
    private final long intervalMillis;

    private LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Builder {

        private final int priority;
        private final long intervalMillis;

        /**
         * Both values are stored unchecked, while Play services' Builder rejects a negative
         * interval or an unknown priority.
         */
        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis);
        }
    }
}
