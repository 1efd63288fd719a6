package stubs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for the device's geocoding service: a Robolectric shadow of Geocoder that
 * answers from places.txt. Address line 0 is the street, line 1 "City, ST". Like the device's
 * service, it throws an IOException while the device has no network.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

  @Implementation
  protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
    online();
    List<Address> addresses = new ArrayList<>();
    for (Places.Place place : Places.named(locationName)) {
      if (addresses.size() < maxResults) {
        addresses.add(address(place));
      }
    }
    return addresses;
  }

  /**
   * There is no range check here. Android's Geocoder throws IllegalArgumentException for a
   * latitude outside -90 to 90 or a longitude outside -180 to 180.
   */
  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
    online();
    List<Address> addresses = new ArrayList<>();
    Places.Place place = Places.nearest(latitude, longitude);
    if (place != null && maxResults > 0) {
      addresses.add(address(place));
    }
    return addresses;
  }

  private static void online() throws IOException {
    NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (network == null || !network.isConnected()) {
      throw new IOException("Service not Available");
    }
  }

  private static Address address(Places.Place place) {
    Address address = new Address(Locale.US);
    address.setAddressLine(0, place.street);
    address.setAddressLine(1, place.city);
    address.setLocality(place.name);
    address.setLatitude(place.lat);
    address.setLongitude(place.lng);
    return address;
  }
}
