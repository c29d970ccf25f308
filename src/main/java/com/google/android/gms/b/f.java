/*
 * Completes a task once, with either a result or an exception, under the lock a, and the flag c
 * records that completion. Both a methods first call ac.a with !c. b(Exception) instead returns
 * false when the task is already complete and true otherwise. Each completion calls b.a(this)
 * after the lock is released.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.internal.ac;

final class f<TResult>
  extends a_2<TResult>
{
  private boolean c;
  private TResult d;
  private Exception e;
  private final Object a = new Object();
  private final e<TResult> b = new e<>();
  
  private final void a()
  {
    ac.a(!c, "Task is already complete");
  }
  
  public final void a(Exception exception)
  {
    ac.a(exception, "Exception must not be null");
    synchronized (a)
    {
      a();
      c = true;
      e = exception;
    }
    b.a(this);
  }
  
  public final void a(TResult result)
  {
    synchronized (a)
    {
      a();
      c = true;
      d = result;
    }
    b.a(this);
  }
  
  public final boolean b(Exception exception)
  {
    boolean completed = true;
    ac.a(exception, "Exception must not be null");
    synchronized (a)
    {
      if (c)
      {
        return false;
      }
      c = true;
      e = exception;
    }
    b.a(this);
    return completed;
  }
}
