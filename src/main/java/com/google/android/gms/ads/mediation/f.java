/*
 * Holds two boolean flags with plain setters and getters, a view returned by d(), and a Bundle
 * made with the object so c() starts non-null; the methods taking a View, and e(), are empty hooks
 * for subclasses.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.bbc;

@bbc
public class f
{
  protected boolean a;
  protected boolean b;
  protected View d;
  protected Bundle c = new Bundle();
  
  public void a(View view) {}
  
  public final void a(boolean value)
  {
    a = value;
  }
  
  public final boolean a()
  {
    return a;
  }
  
  public void b(View view) {}
  
  public final void b(boolean value)
  {
    b = value;
  }
  
  public final boolean b()
  {
    return b;
  }
  
  public final Bundle c()
  {
    return c;
  }
  
  public void c(View view) {}
  
  public View d()
  {
    return d;
  }
  
  public void e() {}
}
