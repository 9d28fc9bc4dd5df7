/*
 * Declares an empty, non-extendable class with no members.
 */
package ro.garnerio.android.player;

public final class PlayerConstants {
}
