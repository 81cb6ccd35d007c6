/*
 * Each entry gives a display string and an index key, which drives sorting and letter sections.
 */
package com.kc.memo.sketch.ui.tool.worldtime.widget;

public interface ContactItemInterface {
    String getDisplayInfo();
    String getItemForIndex();
}
