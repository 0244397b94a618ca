// Stand-in for Google Play services location (not served here): an availability-only location broadcast.
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationAvailability {
    static final String EXTRA_LOCATION_AVAILABILITY = "com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY";

    private LocationAvailability() {
    }

    public static boolean hasLocationAvailability(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_LOCATION_AVAILABILITY);
    }
}
