package com.lannera.stormfly.logging;

import com.a.a.b_2;

/**
 * Static holder for an instance of the logging class.
 */
public class LoggerHolder {
  /**
   * Created once when the class loads, and every caller shares this single instance.
   */
  private static final b_2 logger = new b_2();

  public static b_2 getLogger() {
    return logger;
  }
}
