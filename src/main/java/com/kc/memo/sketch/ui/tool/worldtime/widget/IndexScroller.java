/*
 * Draws a column of section letters down the right edge of a list and turns touches on it into
 * jumps. The sections and the section-to-row lookup come from a ContactListAdapter's indexer
 * through setAdapter, and the bar's rectangle comes from onSizeChanged; until both are set,
 * drawing and hit tests do nothing. A press inside the bar starts a drag, each move selects the
 * first row of the section under the finger, and lifting ends it.
 */
package com.kc.memo.sketch.ui.tool.worldtime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * The A-Z index bar of a {@link ContactListView}: a column of section letters at the right edge.
 * Touching or dragging along it jumps the list to the first row of that letter and shows the
 * letter large in the middle of the list.
 */
public class IndexScroller {

    private final ListView listView;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ContactsSectionIndexer indexer;
    private Object[] sections;
    private RectF bar;
    private int indexColor = Color.GRAY;
    private int containerColor = Color.WHITE;
    private boolean autoHide;
    private boolean showIndexContainer;
    /**
     * Starts false, so nothing is drawn and no touch is taken until show() runs.
     */
    private boolean shown;
    /**
     * True from a press inside the bar until the finger lifts or the gesture is cancelled.
     */
    private boolean indexing;
    /**
     * -1 while no drag is under way, which keeps the large letter off the screen.
     */
    private int currentSection = -1;

    public IndexScroller(Context context, ListView listView) {
        this.listView = listView;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setShowIndexContainer(boolean showIndexContainer) {
        this.showIndexContainer = showIndexContainer;
    }

    public void setIndexPaintColor(int color) {
        indexColor = color;
    }

    public void setIndexbarContainerBgColor(int color) {
        containerColor = color;
    }

    public void show() {
        shown = true;
        listView.invalidate();
    }

    public void hide() {
        shown = false;
        listView.invalidate();
    }

    /** Takes its sections from a {@link ContactListAdapter}'s indexer; any other adapter has none. */
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof ContactListAdapter) {
            indexer = ((ContactListAdapter) adapter).getIndexer();
            sections = indexer.getSections();
        } else {
            indexer = null;
            sections = null;
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float margin = 4 * density;
        // A bar 20 dp wide, inset 4 dp from the right, top and bottom: at density 3 on a 1080 px
        // wide view it runs from x 1008 to 1068.
        bar = new RectF(w - margin - 20 * density, margin, w - margin, h - margin);
    }

    public boolean contains(float x, float y) {
        return shown && bar != null && sections != null && bar.contains(x, y);
    }

    public void draw(Canvas canvas) {
        if (!shown || bar == null || sections == null || sections.length == 0) return;
        if (showIndexContainer) {
            paint.setColor(containerColor);
            canvas.drawRoundRect(bar, 5 * density, 5 * density, paint);
        }
        float cell = bar.height() / sections.length;
        paint.setColor(indexColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(cell * 0.8f, 12 * density));
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(),
                    bar.top + cell * i + (cell + paint.getTextSize()) / 2 - paint.descent() / 2, paint);
        }
        if (indexing && currentSection >= 0) {
            float size = 64 * density;
            float cx = listView.getWidth() / 2f;
            float cy = listView.getHeight() / 2f;
            paint.setColor(0x99000000);
            canvas.drawRoundRect(new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2),
                    8 * density, 8 * density, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(32 * density);
            canvas.drawText(String.valueOf(sections[currentSection]), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!contains(ev.getX(), ev.getY())) return false;
                indexing = true;
                jumpTo(ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move keeps jumping even after it leaves the bar sideways, since only the press
                // had to land inside it.
                if (!indexing) return false;
                jumpTo(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!indexing) return false;
                indexing = false;
                currentSection = -1;
                if (autoHide) hide(); else listView.invalidate();
                return true;
            default:
                // Other actions are taken only while a drag is under way.
                return indexing;
        }
    }

    /** Selects the first row of the section under y; a section before the first filled one has none. */
    private void jumpTo(float y) {
        // With a bar 1200 px high and 26 sections each cell is about 46 px, so a touch 500 px
        // below the bar's top falls in section 10.
        int section = (int) ((y - bar.top) / (bar.height() / sections.length));
        // A drag above or below the bar is held to the first or last section.
        currentSection = Math.max(0, Math.min(sections.length - 1, section));
        int position = indexer.getPositionForSection(currentSection);
        // A negative position leaves the list where it is; the large letter is still redrawn.
        if (position >= 0) listView.setSelection(position);
        listView.invalidate();
    }
}
