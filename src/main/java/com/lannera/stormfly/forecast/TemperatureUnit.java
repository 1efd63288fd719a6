/*
 * Two units; getSymbol gives F for FAHRENHEIT, otherwise C.
 */
package com.lannera.stormfly.forecast;

public enum TemperatureUnit {

	FAHRENHEIT, CELSIUS;

	public String getSymbol() {
		return this == FAHRENHEIT ? "F" : "C";
	}

}
