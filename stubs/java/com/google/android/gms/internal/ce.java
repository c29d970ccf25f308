// Stand-in for the ad SDK's network over an HTTP stack (compile only).
package com.google.android.gms.internal;

public final class ce {
  public ce(lg stack) {}
}
