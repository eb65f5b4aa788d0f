package geocoding;

// Stand-in for the platform's geocoding service, which android.location.Geocoder asks and which
// Robolectric does not have: a Robolectric shadow of Geocoder, registered for every run in
// src/test/resources/robolectric.properties. It knows only the places a test's own call adds.
// A position is named after the nearest known place within 50 km, and a search finds the known
// places whose name contains the query.

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocodingService {

    private static final float MAX_DISTANCE_METRES = 50000;
    private static final List<Address> places = new ArrayList<>();

    public static void addTestPlace(String locality, String region, String country, String countryCode, double lat, double lng) {
        Address address = new Address(Locale.UK);
        address.setLocality(locality);
        address.setAdminArea(region);
        address.setCountryName(country);
        address.setCountryCode(countryCode);
        address.setLatitude(lat);
        address.setLongitude(lng);
        places.add(address);
    }

    public static void clearTestData() {
        places.clear();
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        float nearest = MAX_DISTANCE_METRES;
        float[] distance = new float[1];
        for (Address address : places) {
            Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), distance);
            if (distance[0] < nearest) {
                nearest = distance[0];
                found.clear();
                found.add(address);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : places) {
            if (found.size() < maxResults && address.getLocality().toLowerCase(Locale.ROOT).contains(locationName.toLowerCase(Locale.ROOT))) {
                found.add(address);
            }
        }
        return found;
    }
}
