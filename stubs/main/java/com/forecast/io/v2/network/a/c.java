package com.forecast.io.v2.network.a;

import com.forecast.io.v2.transfer.LatLng;
import com.lannera.stormfly.forecast.TemperatureUnit;

/**
 * Stand-in for the forecast library's request (the library is not served). Its URL is
 * base/key/lat,lng,time?units=us|si, where the base comes from the system property
 * "forecast.base.url" and defaults to the public API's address.
 */
public class c {
  private final String url;

  private c(Builder builder) {
    String base = System.getProperty("forecast.base.url", "https://api.forecast.io/forecast");
    String units = builder.units == TemperatureUnit.CELSIUS ? "si" : "us";
    url = base + "/" + builder.apiKey + "/" + builder.point + "?units=" + units;
  }

  public static Builder a(String apiKey) {
    return new Builder(apiKey);
  }

  /** The response class that answers this request. */
  public Class<d> a() {
    return d.class;
  }

  /** The request URL. */
  public CharSequence b() {
    return url;
  }

  public static class Builder {
    private final String apiKey;
    private LatLng point;
    private TemperatureUnit units;

    private Builder(String apiKey) {
      this.apiKey = apiKey;
    }

    public Builder a(LatLng point) {
      this.point = point;
      return this;
    }

    public Builder a(TemperatureUnit units) {
      this.units = units;
      return this;
    }

    public c a() {
      return new c(this);
    }
  }
}
