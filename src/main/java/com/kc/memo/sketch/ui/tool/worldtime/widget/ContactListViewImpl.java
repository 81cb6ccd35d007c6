/*
 * Builds the index scroller for the contact list, with grey letters on a white container. Its
 * first visibility is taken from autoHide, so an auto-hiding bar starts hidden.
 */
package com.kc.memo.sketch.ui.tool.worldtime.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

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
	 * Called by layout inflation when the view is declared in XML.
	 */
	@SuppressWarnings("unused")
	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
