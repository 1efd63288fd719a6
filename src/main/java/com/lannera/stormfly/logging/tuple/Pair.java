package com.lannera.stormfly.logging.tuple;

/**
 * Holder of a simple key-value pair.
 */
public class Pair {
  public String key;
  public Object value;

  /**
   * Stores both references as given, and both fields stay publicly writable afterwards.
   */
  public Pair(String key, Object value) {
    this.key = key;
    this.value = value;
  }
}
