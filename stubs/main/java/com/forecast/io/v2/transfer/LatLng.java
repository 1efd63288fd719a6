package com.forecast.io.v2.transfer;

/**
 * Stand-in for the forecast library's request point (the library is not served): latitude,
 * longitude and a Unix time in seconds, built with
 * newBuilder().setLatitude(lat).setLongitude(lng).setTime(time).build().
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

  public static Builder newBuilder() {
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

    public Builder setLatitude(double lat) {
      this.lat = lat;
      return this;
    }

    public Builder setLongitude(double lng) {
      this.lng = lng;
      return this;
    }

    public Builder setTime(long time) {
      this.time = time;
      return this;
    }

    public LatLng build() {
      return new LatLng(this);
    }
  }
}
