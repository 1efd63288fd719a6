package com.forecast.io.v2.transfer;

/**
 * Stand-in for the forecast library's request point (the library is not served): latitude,
 * longitude and a Unix time in seconds, built with b().a(lat).b(lng).a(time).a().
 */
public class LatLng {
  private final double lat;
  private final double lng;
  private final long time;

  private LatLng(Builder builder) {
    lat = builder.lat;
    lng = builder.lng;
    time = builder.time;
  }

  public static Builder b() {
    return new Builder();
  }

  @Override
  public String toString() {
    return lat + "," + lng + "," + time;
  }

  public static class Builder {
    private double lat;
    private double lng;
    private long time;

    public Builder a(double lat) {
      this.lat = lat;
      return this;
    }

    public Builder b(double lng) {
      this.lng = lng;
      return this;
    }

    public Builder a(long time) {
      this.time = time;
      return this;
    }

    public LatLng a() {
      return new LatLng(this);
    }
  }
}
