/*
 * Empty final class with no members or behaviour.
 */
package ro.garnerio.seenow.android;

public final class Placeholder {
}
