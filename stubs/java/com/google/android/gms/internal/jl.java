// Stand-in for the ad SDK's HTTP stack over AndroidHttpClient (compile only).
package com.google.android.gms.internal;

import android.net.http.AndroidHttpClient;

public final class jl implements lg {
  public jl(AndroidHttpClient client) {}
}
