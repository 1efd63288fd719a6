package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in data: the places in places.txt that the geocoder and the forecast server
 * stand-ins answer from.
 */
public final class Places {
  /** A place farther than this from every known one is unknown. */
  static final double NEAR_KM = 50;

  public static final class Place {
    public final String name;
    public final String street;
    public final String city;
    public final double lat;
    public final double lng;
    final double temperature;
    final double max;
    final double min;
    final String summary;
    final String icon;
    final String sunrise;
    final String sunset;

    Place(String[] f) {
      name = f[0];
      street = f[1];
      city = f[2];
      lat = Double.parseDouble(f[3]);
      lng = Double.parseDouble(f[4]);
      temperature = Double.parseDouble(f[5]);
      max = Double.parseDouble(f[6]);
      min = Double.parseDouble(f[7]);
      summary = f[8];
      icon = f[9];
      sunrise = f[10];
      sunset = f[11];
    }
  }

  private static final List<Place> PLACES = load();

  private Places() {
  }

  private static List<Place> load() {
    List<Place> places = new ArrayList<>();
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        Places.class.getResourceAsStream("/places.txt"), StandardCharsets.UTF_8))) {
      for (String line; (line = in.readLine()) != null; ) {
        if (!line.isEmpty() && !line.startsWith("#")) {
          places.add(new Place(line.split("\\|")));
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("places.txt", e);
    }
    return places;
  }

  /** The places whose name or city line is the given text, ignoring case. */
  public static List<Place> named(String text) {
    List<Place> found = new ArrayList<>();
    for (Place place : PLACES) {
      if (place.name.equalsIgnoreCase(text.trim()) || place.city.equalsIgnoreCase(text.trim())) {
        found.add(place);
      }
    }
    return found;
  }

  /** The nearest place within NEAR_KM, or null. */
  public static Place nearest(double lat, double lng) {
    Place best = null;
    double bestKm = NEAR_KM;
    for (Place place : PLACES) {
      double km = distanceKm(lat, lng, place.lat, place.lng);
      if (km <= bestKm) {
        best = place;
        bestKm = km;
      }
    }
    return best;
  }

  /** Great-circle distance (haversine). */
  static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
    return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }
}
