package com.lannera.stormfly.service;

import com.lannera.stormfly.logging.BusHolder;
import com.lannera.stormfly.logging.tuple.TimedFlag;

class RefreshWeatherTask implements Runnable {

    final UpdateWeatherService service;

    RefreshWeatherTask(UpdateWeatherService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Posts a TimedFlag set to true, stamped with the service's last update time.
        BusHolder.getBus().post(new TimedFlag(true, service.lastUpdated));
    }
}
