// Stand-in for the ad SDK's HTTP stack type (compile only: nothing in the app builds a queue).
package com.google.android.gms.internal;

public interface lg {}
