package com.forecast.io.network;

import org.json.JSONObject;

/**
 * Stand-in for the forecast library's response base (the library is not served): filled from the
 * answer's JSON by parse(JSONObject).
 */
public class Response {
  protected JSONObject json;

  public void parse(JSONObject json) {
    this.json = json;
  }
}
