/*
 * Callback that takes an event kind and a data map and returns a status from e.
 */
package com.ralrivel.a.a;

import java.util.HashMap;

public abstract interface c
{
  public abstract e a(b_2 type, HashMap<String, Object> data);
}
