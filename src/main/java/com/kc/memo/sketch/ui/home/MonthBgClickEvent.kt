/*
 * Only carries the edit activity for MonthBgLabelListener to reach.
 */
package com.kc.memo.sketch.ui.home

class MonthBgClickEvent(activity: EditNoteActivitySX) {

    public val activity  = activity
}
