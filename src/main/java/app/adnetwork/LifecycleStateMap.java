/*
 * Assigns switch case numbers to Lifecycle.State values: CREATED 1, RESUMED 2, DESTROYED 3,
 * STARTED 4; INITIALIZED is not listed and keeps 0.
 */
package app.adnetwork;

import androidx.lifecycle.Lifecycle;

// Switch map for Lifecycle.State.
public abstract class LifecycleStateMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    // The numbers are case labels only and do not follow lifecycle order.
    int[] mapping = new int[Lifecycle.State.values().length];
    try {
      mapping[Lifecycle.State.CREATED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[Lifecycle.State.RESUMED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[Lifecycle.State.DESTROYED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[Lifecycle.State.STARTED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
