/*
 * Contract: read into a byte buffer returning an int, and get and set a long position.
 */
package com.ralrivel.a.a;

public abstract interface a_2
{
  public abstract int a(byte[] buffer);

  public abstract long a();

  public abstract void a(long position);
}
