package com.forecast.io.v2.network;

import com.forecast.io.network.Response;

import org.json.JSONObject;

/**
 * Stand-in for the forecast library's response (the library is not served).
 */
public class ForecastResponse extends Response {

  /** The "currently" block, or null when the answer has none (an error or no answer). */
  public JSONObject getCurrently() {
    return json == null ? null : json.optJSONObject("currently");
  }

  /** The daily block's entry for the given day, or null. */
  public JSONObject getDay(int day) {
    JSONObject daily = json == null ? null : json.optJSONObject("daily");
    return daily == null ? null : daily.optJSONArray("data").optJSONObject(day);
  }
}
