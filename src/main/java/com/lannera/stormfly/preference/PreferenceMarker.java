package com.lannera.stormfly.preference;

// Posted when the locate button of a LocationPreference is clicked.
public class PreferenceMarker {

}
