/*
 * Event kinds passed, with a data map, to the c callback; d sends PlayFailed.
 */
package com.ralrivel.a.a;

public enum b_2
{
  NullEvent, 
  LicenseReceived, 
  LicenseRequestFailed, 
  Playing, 
  PlayFailed, 
  Stopped, 
  QueryStatus, 
  EndOfList, 
  Initialized, 
  InitializeFailed, 
  Terminated, 
  LicenseRemoved, 
  Registered, 
  Unregistered, 
  SecureStore;
}
