package com.kc.memo.sketch.utils

/**
 * The colour labels a schedule can carry, by level: the month view paints a schedule with the
 * entry its label level picks.
 */
object ColorUtils {
    val colors = arrayOf(
        "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4",
        "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800",
        "#FF5722", "#795548", "#607D8B", "#3A7BF7"
    )
}
