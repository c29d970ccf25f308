/*
 * Extends f with nine values, each kept in a private field with one setter and one getter: five
 * strings, a double, a list of b_2 values, a single b_2 value and one k value. Getter names do not
 * follow field names, so f() returns e and k() returns the double j. Setters keep the given
 * reference, so the list stays the caller's own rather than a copy. Getters give null, or 0.0 for
 * the double, until set.
 */
package com.google.android.gms.ads.mediation;

import java.util.List;

public class g
  extends f
{
  private String e;
  private List<com.google.android.gms.ads.b.c_2.b_2> f;
  private String g;
  private com.google.android.gms.ads.b.c_2.b_2 h;
  private String i;
  private double j;
  private String k;
  private String l;
  private com.google.android.gms.ads.k m;
  
  public final void a(double value)
  {
    j = value;
  }
  
  public final void a(com.google.android.gms.ads.b.c_2.b_2 value)
  {
    h = value;
  }
  
  public final void a(com.google.android.gms.ads.k value)
  {
    m = value;
  }
  
  public final void a(String value)
  {
    e = value;
  }
  
  public final void a(List<com.google.android.gms.ads.b.c_2.b_2> value)
  {
    f = value;
  }
  
  public final void b(String value)
  {
    g = value;
  }
  
  public final void c(String value)
  {
    i = value;
  }
  
  public final void d(String value)
  {
    k = value;
  }
  
  public final void e(String value)
  {
    l = value;
  }
  
  public final String f()
  {
    return e;
  }
  
  public final List<com.google.android.gms.ads.b.c_2.b_2> g()
  {
    return f;
  }
  
  public final String h()
  {
    return g;
  }
  
  public final com.google.android.gms.ads.b.c_2.b_2 i()
  {
    return h;
  }
  
  public final String j()
  {
    return i;
  }
  
  public final double k()
  {
    return j;
  }
  
  public final String l()
  {
    return k;
  }
  
  public final String m()
  {
    return l;
  }
  
  public final com.google.android.gms.ads.k n()
  {
    return m;
  }
}
