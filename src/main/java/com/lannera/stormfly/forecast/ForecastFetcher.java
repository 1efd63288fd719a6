/*
 * Fetches a weather forecast for a coordinate at the current time, in the chosen units, and parses
 * the JSON reply into a ForecastResponse. fetchForecast builds the request, and executeRequest
 * opens an HttpURLConnection, reads the body and hands it to the response object to parse. The
 * network call blocks the calling thread, so Android callers must stay off the main thread.
 */
package com.lannera.stormfly.forecast;

import com.forecast.io.network.Response;
import com.forecast.io.util.IOUtils;
import com.forecast.io.v2.network.ForecastRequest;
import com.forecast.io.v2.network.ForecastResponse;
import com.forecast.io.v2.transfer.LatLng;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ForecastFetcher {

	public static ForecastResponse fetchForecast(double lat, double lng,
			TemperatureUnit units) {
		ForecastRequest params = ForecastRequest.newBuilder(
				"YOUR_FORECAST_IO_API_KEY") //
				.setLatLng(LatLng.newBuilder().setLatitude(lat).setLongitude(lng)
						.setTime(System.currentTimeMillis() / 1000L).build()) //
				.setUnits(units).build();

		return executeRequest(params);
	}

	private static ForecastResponse executeRequest(
			ForecastRequest params) {
		HttpURLConnection client = null;
		Response responseMap = null;
		try {
			responseMap = params.getResponseClass().newInstance();

			JSONObject responseJson = null;

			URL url = new URL(params.getUrl().toString());
			client = (HttpURLConnection) url.openConnection();
			InputStream instream;
			// When the status is not 200, the error stream is read instead, so an error body is
			// parsed the same way.
			if (client.getResponseCode() == HttpURLConnection.HTTP_OK)
				instream = client.getInputStream();
			else
				instream = client.getErrorStream();

			String response = IOUtils.readString(instream);
			responseJson = new JSONObject(response);
			responseMap.parse(responseJson);
			IOUtils.closeQuietly(instream);
		} catch (Exception e) {
			// After any exception the stack trace is printed and responseMap is still returned:
			// null if instantiation failed, otherwise an instance that may not be filled.
			e.printStackTrace();
		} finally {
			if (client != null)
				client.disconnect();
		}

		return (ForecastResponse) responseMap;
	}

}
