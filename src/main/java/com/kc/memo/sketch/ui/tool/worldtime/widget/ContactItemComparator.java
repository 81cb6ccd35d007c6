/*
 * Orders entries by their index string with String.compareTo, so the order is case sensitive:
 * "Zurich" sorts before "amsterdam" because 'Z' (90) is below 'a' (97).
 */
package com.kc.memo.sketch.ui.tool.worldtime.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
        if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null) {
            return lhs.getItemForIndex().compareTo(
                    rhs.getItemForIndex());
        } else {
            return -1;
        }
    }
}
