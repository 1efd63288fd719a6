package com.forecast.io.a.b;

import org.json.JSONObject;

/**
 * Stand-in for the forecast library's response base (the library is not served): filled from the
 * answer's JSON by a(JSONObject).
 */
public class a_2 {
  protected JSONObject json;

  public void a(JSONObject json) {
    this.json = json;
  }
}
