/*
 * Runnable that shows a short toast with the location-not-set error string, using the service as
 * its context.
 */
package com.lannera.stormfly.service;

import android.widget.Toast;

import com.lannera.stormfly.R;
import com.lannera.stormfly.ui.ToastFactory;

class ErrorToastTask implements Runnable {
    final UpdateWeatherService service;

    ErrorToastTask(UpdateWeatherService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast toast = ToastFactory.makeToast(service, R.string.error_location_not_set, Toast.LENGTH_SHORT);
        toast.show();
    }
}
