/*
 * Names the commands as enum constants, from Initialize through SecureRetrieve, with Unknown as
 * the last constant.
 */
package com.ralrivel.drm.internal;

public enum Command {
  Initialize,
  Terminate,
  SetCredentials,
  Play,
  Stop,
  Register,
  RegisterLicense,
  Unregister,
  NowOnlineAllFirst,
  NowOnlineAll,
  NowOnlineAllEndOfList,
  RequestLicense,
  QueryAll,
  QueryAllEndOfList,
  Query,
  SecureStore,
  SecureRetrieve,
  Unknown
}
