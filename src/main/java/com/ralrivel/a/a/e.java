/*
 * Status codes returned by d's operations and sent in callback data, with a lookup from an integer
 * code.
 */
package com.ralrivel.a.a;

public enum e
{
  OK, 
  NotInitialized, 
  AlreadyInitialized, 
  CantConnectToMediaServer, 
  BadMedia, 
  CantConnectToDrmServer, 
  NotLicensed, 
  LicenseDenied, 
  LostConnection, 
  LicenseExpired, 
  AssetExpired, 
  NotLicensedByRegion, 
  LicenseRequestLimitReached, 
  BadURL, 
  FileNotPresent, 
  NotRegistered, 
  AlreadyRegistered, 
  NotPlaying, 
  AlreadyPlaying, 
  FileSystemError, 
  AssetDBWasCorrupted, 
  ClockTamperDetected, 
  MandatorySettingAbsent, 
  SystemCallError, 
  OutOfMemoryError, 
  TamperDetected, 
  PendingServerNotification, 
  HardwareIDAbsent, 
  OutOfRange, 
  HeartbeatError;

  /**
   * Codes 0 to 29 map to the constant at that declaration position, so 17 gives NotPlaying and 29
   * gives HeartbeatError. Any other value, such as -1 or 30, falls to default and gives
   * NotLicensedByRegion, the same result as code 11.
   */
  public static e a(int code)
  {
    switch (code)
    {
    default:
      return NotLicensedByRegion;
    case 29:
      return HeartbeatError;
    case 28:
      return OutOfRange;
    case 27:
      return HardwareIDAbsent;
    case 26:
      return PendingServerNotification;
    case 1:
      return NotInitialized;
    case 2:
      return AlreadyInitialized;
    case 3:
      return CantConnectToMediaServer;
    case 4:
      return BadMedia;
    case 5:
      return CantConnectToDrmServer;
    case 6:
      return NotLicensed;
    case 7:
      return LicenseDenied;
    case 8:
      return LostConnection;
    case 9:
      return LicenseExpired;
    case 10:
      return AssetExpired;
    case 11:
      return NotLicensedByRegion;
    case 12:
      return LicenseRequestLimitReached;
    case 13:
      return BadURL;
    case 14:
      return FileNotPresent;
    case 15:
      return NotRegistered;
    case 16:
      return AlreadyRegistered;
    case 17:
      return NotPlaying;
    case 18:
      return AlreadyPlaying;
    case 19:
      return FileSystemError;
    case 20:
      return AssetDBWasCorrupted;
    case 21:
      return ClockTamperDetected;
    case 22:
      return MandatorySettingAbsent;
    case 23:
      return SystemCallError;
    case 24:
      return OutOfMemoryError;
    case 25:
      return TamperDetected;
    // Case 0 has no body and leaves the switch, reaching the OK return below.
    case 0:
    }
    return OK;
  }
}
