package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test-side stand-in for the forecast server: a JDK HTTP server on this machine that answers
 * GET /key/lat,lng,time?units=us|si in the forecast API's JSON shape from the nearest place in
 * places.txt (°F for us, °C for si; times in Unix seconds), and a 404 error JSON for a place it
 * doesn't know. start() points the forecast library's "forecast.base.url" at it.
 */
public final class ForecastServer implements AutoCloseable {
  private final HttpServer server;

  private ForecastServer(HttpServer server) {
    this.server = server;
  }

  public static ForecastServer start() throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", ForecastServer::answer);
    server.start();
    System.setProperty("forecast.base.url",
        "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast");
    return new ForecastServer(server);
  }

  @Override
  public void close() {
    server.stop(0);
  }

  private static void answer(HttpExchange exchange) throws IOException {
    int code = 200;
    String body;
    try {
      String path = exchange.getRequestURI().getPath();
      String[] point = path.substring(path.lastIndexOf('/') + 1).split(",");
      boolean si = "units=si".equals(exchange.getRequestURI().getQuery());
      Places.Place place = Places.nearest(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
      if (place == null) {
        code = 404;
        body = new JSONObject().put("code", code).put("error", "No forecast for " + point[0] + "," + point[1]).toString();
      } else {
        body = forecast(place, Long.parseLong(point[2]), si).toString();
      }
    } catch (RuntimeException | JSONException e) {
      code = 400;
      body = "{\"code\":400,\"error\":\"Poorly formatted request\"}";
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static JSONObject forecast(Places.Place place, long time, boolean si) throws JSONException {
    // The day starts at UTC midnight here. The forecast API starts its daily block at the place's
    // local midnight and also returns a timezone field, which this answer lacks.
    long day = time - Math.floorMod(time, 86400L);
    long sunrise = day + secondsOfDay(place.sunrise);
    long sunset = day + secondsOfDay(place.sunset);
    if (sunset < sunrise) {
      sunset += 86400L;
    }
    JSONObject today = new JSONObject().put("time", day)
        .put("sunriseTime", sunrise).put("sunsetTime", sunset)
        .put("temperatureMax", degrees(place.max, si)).put("temperatureMin", degrees(place.min, si));
    return new JSONObject()
        .put("latitude", place.lat).put("longitude", place.lng)
        .put("currently", new JSONObject().put("time", time).put("summary", place.summary)
            .put("icon", place.icon).put("temperature", degrees(place.temperature, si)))
        .put("daily", new JSONObject().put("data", new JSONArray().put(today)));
  }

  private static double degrees(double fahrenheit, boolean si) {
    return si ? (fahrenheit - 32) * 5 / 9 : fahrenheit;
  }

  private static long secondsOfDay(String hoursMinutes) {
    String[] parts = hoursMinutes.split(":");
    return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60;
  }
}
