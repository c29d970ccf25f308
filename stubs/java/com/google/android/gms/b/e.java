// Stand-in for the SDK's task listener queue: no listener is ever queued in this app, so there is
// nobody to notify.
package com.google.android.gms.b;

final class e<TResult> {
  void a(a_2<TResult> task) {}
}
