package com.lannera.stormfly.forecast;

import com.forecast.io.v2.network.a.c;
import com.forecast.io.v2.network.a.d;
import com.forecast.io.v2.transfer.LatLng;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ForecastFetcher {

	public static d fetchForecast(double lat, double lng,
			TemperatureUnit units) {
		// The request time is the current Unix time in seconds, from milliseconds divided by 1000.
		c params = c.a(
				"YOUR_FORECAST_IO_API_KEY") //
				.a(LatLng.b().a(lat).b(lng)
						.a(System.currentTimeMillis() / 1000L).a()) //
				.a(units).a();

		return executeRequest(params);
	}

	private static d executeRequest(
			c params) {
		HttpURLConnection client = null;
		com.forecast.io.a.b.a_2 responseMap = null;
		try {
			responseMap = (com.forecast.io.a.b.a_2) params.a().newInstance();

			JSONObject responseJson = null;

			URL url = new URL(params.b().toString());
			client = (HttpURLConnection) url.openConnection();
			InputStream instream;
			// Non-200 bodies are read from the error stream and parsed the same way, so the caller
			// gets an object filled from the error JSON.
			if (client.getResponseCode() == HttpURLConnection.HTTP_OK)
				instream = client.getInputStream();
			else
				instream = client.getErrorStream();

			String response = com.forecast.io.b.a_2.a(instream);
			responseJson = new JSONObject(response);
			responseMap.a(responseJson);
			com.forecast.io.b.a_2.a((Closeable) instream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnect runs on both the success and failure paths.
			if (client != null)
				client.disconnect();
		}

		return (d) responseMap;
	}

}
