/*
 * An adapter for city rows that keeps the sorting, section indexing and row binding of
 * ContactListAdapter unchanged.
 */
package com.kc.memo.sketch.ui.tool.worldtime.adapter;

import android.content.Context;

import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem;
import com.kc.memo.sketch.ui.tool.worldtime.widget.ContactListAdapter;

import java.util.List;

public class CityAdapter extends ContactListAdapter {
    public CityAdapter(Context context, int resource, List<CityItem> items) {
        super(context, resource, items);
    }
}
