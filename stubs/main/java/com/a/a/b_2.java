package com.a.a;

import com.squareup.otto.Bus;

/**
 * Stand-in for the event bus behind LoggerHolder, whose own library is not served: Otto's Bus,
 * where log(event) posts like post(event).
 */
public class b_2 extends Bus {

  public void log(Object event) {
    post(event);
  }
}
