package com.lannera.stormfly.logging.tuple;

/**
 * Holder for a flag and timestamp.
 */
public class TimedFlag {
  public long timestamp;
  public boolean enabled;

  /**
   * The flag comes first here, while the fields declare the timestamp first.
   */
  public TimedFlag(boolean enabled, long timestamp) {
    this.timestamp = timestamp;
    this.enabled = enabled;
  }
}
