/*
 * Stand-in for ViewBinderHelper (chauthai/swipe-reveal-layout): remembers which rows of a
 * recycling list are open, by item id, and can keep only one row open at a time.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Ties a (possibly recycled) row to an item id and restores that item's open state. */
    public void bind(SwipeRevealLayout layout, String id) {
        layout.setStateListener(null);
        layouts.values().remove(layout);
        layouts.put(id, layout);
        Boolean open = openStates.get(id);
        if (open != null && open) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener((view, opened) -> {
            openStates.put(id, opened);
            if (opened && openOnlyOne) {
                for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
                    if (!entry.getKey().equals(id)) {
                        openStates.put(entry.getKey(), false);
                        entry.getValue().close(true);
                    }
                }
            }
        });
    }

    /** Closes the row of the given item id. */
    public void closeLayout(String id) {
        openStates.put(id, false);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }
}
