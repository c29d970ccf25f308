// Stand-in for the ad SDK's video controller (a type only).
package com.google.android.gms.ads;

public final class k {}
