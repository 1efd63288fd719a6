package com.lannera.stormfly.logging;

import com.squareup.otto.Bus;

/**
 * Static holder for an instance of the logging class.
 */
public class LoggerHolder {
  /**
   * Created once when the class loads, and every caller shares this single instance.
   */
  private static final Bus logger = new Bus();

  public static Bus getLogger() {
    return logger;
  }
}
