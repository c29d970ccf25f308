// Stand-in for the ad SDK's HTTP stack of SDK 9 and above (compile only).
package com.google.android.gms.internal;

public final class lh implements lg {}
