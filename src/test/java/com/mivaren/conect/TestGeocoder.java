package com.mivaren.conect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Test shadow of Geocoder (the device's reverse-geocoding service): every lookup finds {@link #address},
 * or nothing when it is null. Robolectric's own ShadowGeocoder keeps its answer per instance, and
 * the app makes its own instance.
 */
@Implements(Geocoder.class)
public class TestGeocoder {
    public static Address address;

    /** An address in Toronto, where several seeded postings are. */
    public static Address toronto() {
        Address a = new Address(Locale.CANADA);
        a.setAddressLine(0, "100 King Street West, Toronto, ON M5X 1A9");
        a.setLocality("Toronto");
        a.setSubAdminArea("Toronto Division");
        a.setAdminArea("Ontario");
        a.setPostalCode("M5X 1A9");
        a.setCountryName("Canada");
        a.setLatitude(43.6487);
        a.setLongitude(-79.3817);
        return a;
    }

    /** Puts the device at the address: GPS on with a fix there, and the geocoder naming it. */
    public static void placeDeviceAt(Address a) {
        address = a;
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(a.getLatitude());
        fix.setLongitude(a.getLongitude());
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> list = new ArrayList<>();
        if (address != null) list.add(address);
        return list;
    }
}
