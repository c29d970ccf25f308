// Stand-in for the SDK's task base class (a type only).
package com.google.android.gms.b;

public abstract class a_2<TResult> {}
