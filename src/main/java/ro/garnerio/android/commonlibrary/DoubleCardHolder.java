/*
 * Holds the two CardHolders of a row that shows two cards.
 */
package ro.garnerio.android.commonlibrary;

class DoubleCardHolder {
	final SectionAdapter owner;
	
	CardHolder first;
	CardHolder second;
	
	DoubleCardHolder(SectionAdapter owner) {
		this.owner = owner;
	}
}
