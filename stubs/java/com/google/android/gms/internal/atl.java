// Stand-in for the ad SDK's request queue (compile only): there are no requests to run.
package com.google.android.gms.internal;

public final class atl {
  public atl(fh cache, ce network) {}

  /** Starts the queue. */
  public void a() {}
}
