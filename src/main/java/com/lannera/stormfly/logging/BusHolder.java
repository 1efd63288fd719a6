/*
 * Gives every caller the one event bus held in a static field, so posts and subscriptions anywhere
 * in the app meet on it.
 */
package com.lannera.stormfly.logging;

import com.squareup.otto.Bus;

/**
 * Static holder for the app's event bus.
 */
public class BusHolder {
  /**
   * Created once when the class loads, and every caller shares this single instance.
   */
  private static final Bus bus = new Bus();

  public static Bus getBus() {
    return bus;
  }
}
