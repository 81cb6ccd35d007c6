package com.kc.memo.sketch.ui.tool.worldtime.widget;

import android.widget.SectionIndexer;

import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem;

import java.util.Arrays;
import java.util.List;

public class ContactsSectionIndexer implements SectionIndexer {

	/**
	 * Section titles. An item's section is chosen by the uppercased first character of its index
	 * string.
	 */
	private static String mSections[] = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	private int[] mPositions;

	private static int OTHER_INDEX = 0;

	private int mCount;

	public ContactsSectionIndexer(List<CityItem> items) {
		// The count bounds getSectionForPosition. Items must already be sorted by getItemForIndex.
		mCount = items.size();
		initPositions(items);
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}

		// Also returns -1 for empty sections that come before the first filled one.
		return mPositions[section];
	}

	/**
	 * There are 26 sections, one per letter A - Z; items that do not start
	 * with a letter fall into section 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}

		int index = Arrays.binarySearch(mPositions, position);

		/*
		 * Consider this example: section positions are 0, 3, 5; the supplied
		 * position is 4. The section corresponding to position 4 starts at
		 * position 3, so the expected return value is 1. Binary search will not
		 * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
		 * To get from that number to the expected value of 1 we need to negate
		 * and subtract 2. Empty sections repeat the start before them, so the first section with
		 * that start is the one that holds the position.
		 */
		index = index >= 0 ? index : -index - 2;
		while (index > 0 && mPositions[index - 1] == mPositions[index]) index--;
		return index;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	/**
	 * Null, blank or non-letter strings go to OTHER_INDEX, which is section 0, so they get the
	 * title "A".
	 */
	public int getSectionIndex(String itemForIndex) {
		if (itemForIndex == null) {
			return OTHER_INDEX;
		}
		itemForIndex = itemForIndex.trim();
		if (itemForIndex.length() == 0) {
			return OTHER_INDEX;
		}
		String s = String.valueOf(itemForIndex.charAt(0)).toUpperCase();
		for (int i = 0, n = mSections.length; i < n; i++) {
			if (mSections[i].equals(s)) {
				return i;
			}
		}
		return OTHER_INDEX;
	}

	public String getSectionTitle(String item) {
		int index = getSectionIndex(item);
		return mSections[index];
	}

	/*
	 * This initializes the array of section positions.
	 */
	public void initPositions(List<CityItem> list) {
		int size = mSections.length;

		/*
		 * initialize with invalid value (-1)
		 */
		mPositions = new int[size];
		Arrays.fill(mPositions, -1);

		int pos = 0;
		for (ContactItemInterface item : list) {

			int index = getSectionIndex(item.getItemForIndex());
			// Only the first item of each section is recorded. The sort order makes that the
			// lowest position.
			if (mPositions[index] == -1) {
				mPositions[index] = pos;
			}
			pos++;
		}

		// Empty sections take the previous section's start, so the array stays non-decreasing for
		// binary search. For example, "Berlin" and "Cairo" give A=-1, B=0, C=1, and D to Z also 1.
		int previousIndex = -1;
		for (int i = 0; i < size; i++) {
			if (mPositions[i] == -1)
				mPositions[i] = previousIndex;
			previousIndex = mPositions[i];
		}
	}

	/**
	 * A position starts a section when it appears in the start array. Duplicate entries left by
	 * empty sections still match.
	 */
	public boolean isFirstItemInSection(int pos) {
		if (Arrays.binarySearch(mPositions, pos) > -1) {
			return true;
		} else {
			return false;
		}

	}
}
