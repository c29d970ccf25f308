// Stand-in for the ad SDK's disk cache in a folder (compile only).
package com.google.android.gms.internal;

import java.io.File;

public final class fh {
  public fh(File folder) {}
}
