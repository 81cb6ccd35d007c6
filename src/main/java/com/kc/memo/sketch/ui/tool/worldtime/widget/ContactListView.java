package com.kc.memo.sketch.ui.tool.worldtime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with an A-Z index bar ({@link IndexScroller}) drawn over its right edge. Subclasses
 * build the bar in {@link #createScroller()}; fast scroll turns it on, search mode hides it.
 */
public abstract class ContactListView extends ListView {

    protected IndexScroller mScroller;
    protected boolean autoHide;
    private boolean inSearchMode;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets {@link #mScroller}. */
    public abstract void createScroller();

    /** Turns the index bar on or off; the platform fast scroller is not used. */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        if (enabled) {
            if (mScroller == null) {
                createScroller();
                if (getAdapter() != null) mScroller.setAdapter(getAdapter());
                if (getWidth() > 0) mScroller.onSizeChanged(getWidth(), getHeight(), 0, 0);
            }
        } else if (mScroller != null) {
            mScroller.hide();
            mScroller = null;
        }
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        invalidate();
    }

    private boolean scrollerActive() {
        return mScroller != null && !inSearchMode;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (scrollerActive()) mScroller.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollerActive() && mScroller.contains(ev.getX(), ev.getY())) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollerActive() && mScroller.onTouchEvent(ev)) return true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) mScroller.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (mScroller != null) mScroller.setAdapter(adapter);
    }
}
