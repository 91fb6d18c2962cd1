/*
 * Orders RankedItem objects by the int their key maps to in a DataMap, largest first.
 */
package ralrazo.penalty;

import app.base.DataMap;

import java.util.Comparator;

final class IntValueComparator implements Comparator {
	private DataMap values;

	IntValueComparator(DataMap values) {
		this.values = values;
	}

	public int compare(Object o1, Object o2) {
		RankedItem e1 = (RankedItem) o1;
		RankedItem e2 = (RankedItem) o2;
		int d1 = values.getInt(RankedItem.keyOf(e1));
		int d2 = values.getInt(RankedItem.keyOf(e2));
		// The difference is positive when the second value is larger, e.g. 3 against 7 gives 4, so
		// the item with 7 comes first.
		return d2 - d1;
	}
}
