/*
 * Log levels ordered by ordinal; DrmLog treats lower ordinals as more severe.
 */
package com.ralrivel.drm.internal;

public enum LogLevel {
  OFF,
  ERROR,
  WARN,
  DEBUG,
  INFO,
  VERBOSE,
  ALL
}
