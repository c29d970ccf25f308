// Stand-in for the SDK's preconditions: the two checks that com/google/android/gms/b/f.java makes.
package com.google.android.gms.common.internal;

public final class ac {
  public static void a(boolean expression, Object message) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(message));
    }
  }

  public static <T> T a(T reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
