/*
 * Holds data-binding variable ids; the single entry _all has id 0.
 */
package com.zalvelor.cloudgaming;

public class BR {
  public static final int _all = 0;
}
