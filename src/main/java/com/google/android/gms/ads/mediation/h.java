/*
 * Extends f with seven values, each kept in a private field with one setter and one getter: four
 * strings, a list of b_2 values, a single b_2 value and one k value. Unlike g it has no double, so
 * here k() returns the string j and l() returns the k value. Setters keep the given reference, so
 * the list is shared with the caller.
 */
package com.google.android.gms.ads.mediation;

import java.util.List;

public class h
  extends f
{
  private String e;
  private List<com.google.android.gms.ads.b.c_2.b_2> f;
  private String g;
  private com.google.android.gms.ads.b.c_2.b_2 h;
  private String i;
  private String j;
  private com.google.android.gms.ads.k k;
  
  public final void a(com.google.android.gms.ads.b.c_2.b_2 value)
  {
    h = value;
  }
  
  public final void a(com.google.android.gms.ads.k value)
  {
    k = value;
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
    j = value;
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
  
  public final String k()
  {
    return j;
  }
  
  public final com.google.android.gms.ads.k l()
  {
    return k;
  }
}
