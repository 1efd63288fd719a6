package com.forecast.io.v2.network;

import com.forecast.io.v2.transfer.LatLng;
import com.lannera.stormfly.forecast.TemperatureUnit;

/**
 * Stand-in for the forecast library's request (the library is not served). Its URL is
 * base/key/lat,lng,time?units=us|si, where the base comes from the system property
 * "forecast.base.url" and defaults to the public API's address.
 */
public class ForecastRequest {
  private final String url;

  private ForecastRequest(Builder builder) {
    String base = System.getProperty("forecast.base.url", "https://api.forecast.io/forecast");
    String units = builder.units == TemperatureUnit.CELSIUS ? "si" : "us";
    url = base + "/" + builder.apiKey + "/" + builder.point + "?units=" + units;
  }

  public static Builder newBuilder(String apiKey) {
    return new Builder(apiKey);
  }

  /** The response class that answers this request. */
  public Class<ForecastResponse> getResponseClass() {
    return ForecastResponse.class;
  }

  /** The request URL. */
  public CharSequence getUrl() {
    return url;
  }

  public static class Builder {
    private final String apiKey;
    private LatLng point;
    private TemperatureUnit units;

    private Builder(String apiKey) {
      this.apiKey = apiKey;
    }

    public Builder setLatLng(LatLng point) {
      this.point = point;
      return this;
    }

    public Builder setUnits(TemperatureUnit units) {
      this.units = units;
      return this;
    }

    public ForecastRequest build() {
      return new ForecastRequest(this);
    }
  }
}
