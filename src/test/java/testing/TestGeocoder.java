package testing;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Test shadow of the Geocoder: every Geocoder the app makes answers with the places a test set,
// a search only with those whose name contains the query.
@Implements(Geocoder.class)
public class TestGeocoder {

    public static final List<Address> places = new ArrayList<>();

    public static Address place(String locality, String region, String country, String countryCode, double lat, double lng) {
        Address address = new Address(Locale.UK);
        address.setLocality(locality);
        address.setAdminArea(region);
        address.setCountryName(country);
        address.setCountryCode(countryCode);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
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
