/*
 * Binds the city list to rows grouped by initial letter. The constructor sorts the items by index
 * key and builds a ContactsSectionIndexer over that order. getView reuses or inflates a row, shows
 * a letter header on each section's first row, and marks cities already in ZonesTimeUtils' list.
 */
package com.kc.memo.sketch.ui.tool.worldtime.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.memo.sketch.R;
import com.kc.memo.sketch.ui.tool.worldtime.ZonesTimeUtils;
import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem;

import java.util.Collections;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter<CityItem> {
    private ContactsSectionIndexer indexer = null;
    private int resource;

    public ContactListAdapter(Context context, int resource, List<CityItem> items) {
        super(context, resource, items);
        this.resource = resource;
        // Sort first: the indexer stores the first position of each letter, and those mark section
        // starts only when same-letter items sit together.
        Collections.sort(items, new ContactItemComparator());
        Log.e("Comparator", items.toString());
        setIndexer(new ContactsSectionIndexer(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityItem item = getItem(position);
        LinearLayout view;
        // A new row is a LinearLayout with the resource inflated into it, so the cast below holds
        // for rows made here.
        if (convertView == null) {
            view = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(resource, view, true);
        } else {
            view = (LinearLayout) convertView;
        }

        showSectionViewIfFirstItem(view, item, position);
        populateDataForRow(view, item, position);
        return view;
    }

    public void populateDataForRow(View parentView, CityItem item,
                                   int position) {
        TextView itemView = (TextView) parentView.findViewById(R.id.textView);
        TextView isAdded = (TextView) parentView.findViewById(R.id.isAdded);
        itemView.setText(item.getNickName());
        // Both branches set alpha and marker visibility, since a recycled row still carries the
        // state of the item it showed before.
        if(ZonesTimeUtils.getCityList().contains(item)){
            itemView.setAlpha(0.8f);
            isAdded.setVisibility(View.VISIBLE);
        } else{
            itemView.setAlpha(1f);
            isAdded.setVisibility(View.GONE);
        }
    }

    public void showSectionViewIfFirstItem(View parentView, CityItem item,
                                           int position) {
        TextView sectionTextView = getSectionTextView(parentView);
        // Example: sorted keys Berlin, Boston, Cairo give section starts B=0 and C=2, so rows 0
        // and 2 get headers B and C. Keys not starting with a letter A–Z fall into section 0 and
        // are titled A.
        if (indexer.isFirstItemInSection(position)) {
            String sectionTitle = indexer.getSectionTitle(item
                    .getItemForIndex());
            sectionTextView.setText(sectionTitle);
            sectionTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the header's space in the layout.
            sectionTextView.setVisibility(View.INVISIBLE);
        }

    }

    public ContactsSectionIndexer getIndexer() {
        return indexer;
    }

    public TextView getSectionTextView(View parentView) {
        return (TextView) parentView
                .findViewById(R.id.textview_section_separator);
    }

    public void setIndexer(ContactsSectionIndexer indexer) {
        this.indexer = indexer;
    }
}
