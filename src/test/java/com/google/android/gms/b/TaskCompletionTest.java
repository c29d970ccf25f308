/*
 * Two JUnit tests that each create an f<String> and call its one-letter methods in a fixed order.
 * Some calls must throw IllegalStateException or NullPointerException with exact messages, and the
 * others must give the boolean results that b is asserted to return.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TaskCompletionTest {
  @Test
  public void completesOnlyOnce() {
    f<String> task = new f<>();
    task.a("done");
    try {
      task.a(new Exception("late"));
      fail();
    } catch (IllegalStateException expected) {
      assertEquals("Task is already complete", expected.getMessage());
    }
    assertFalse(task.b(new Exception("late")));
  }

  @Test
  public void refusesANullException() {
    f<String> task = new f<>();
    try {
      task.b(null);
      fail();
    } catch (NullPointerException expected) {
      assertEquals("Exception must not be null", expected.getMessage());
    }
    assertTrue(task.b(new Exception("first")));
  }
}
