/*
 * Plugs an index scroller into the list view, with grey index letters on a white bar container.
 * Its starting visibility follows the inherited autoHide flag, so an auto-hiding bar starts
 * hidden.
 */
package com.kc.memo.sketch.ui.tool.worldtime;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.kc.memo.sketch.ui.tool.worldtime.widget.ContactListView;
import com.kc.memo.sketch.ui.tool.worldtime.widget.IndexScroller;

public class ContactListViewImpl extends ContactListView {

    @Override
    public void createScroller() {
        mScroller = new IndexScroller(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.setShowIndexContainer(true);
        mScroller.setIndexPaintColor(Color.parseColor("#ABABAB"));
        mScroller.setIndexbarContainerBgColor(Color.parseColor("#ffffff"));
        if (autoHide)
            mScroller.hide();
        else
            mScroller.show();
    }

    /**
     * LayoutInflater calls this two-argument constructor by reflection when the view is declared
     * in XML.
     */
    @SuppressWarnings("unused")
    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
