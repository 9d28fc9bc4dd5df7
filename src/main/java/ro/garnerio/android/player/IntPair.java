/*
 * Mutable pair of ints with value equality, fit as a hash key only while its fields stay
 * unchanged.
 */
package ro.garnerio.android.player;

public class IntPair {

	public int first;

	public int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof IntPair) {
			IntPair ip = (IntPair) o;
			return first == ip.first && second == ip.second;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Example: (1, 2) hashes to 31 * 528 + 2 = 16370.
		return 31 * (first + 527) + second;
	}
}
