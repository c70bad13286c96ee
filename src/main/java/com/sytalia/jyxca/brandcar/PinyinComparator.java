/*
 * Orders models by sortLetters with String.compareTo; a null value sorts after any non-null one,
 * and two nulls are equal.
 */
package com.sytalia.jyxca.brandcar;

import java.util.Comparator;

/**
 * 按首字母排序，没有首字母的排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1 == null || l2 == null) {
			return (l1 == null ? 1 : 0) - (l2 == null ? 1 : 0);
		}
		return l1.compareTo(l2);
	}
}
