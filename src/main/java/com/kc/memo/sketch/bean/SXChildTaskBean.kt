/*
 * Subtask record with a nullable name and a completion flag that starts false.
 */
package com.kc.memo.sketch.bean

data class SXChildTaskBean(
    /**
     * 子任务名称
     */
    var taskName: String? = null,
    var isComplate: Boolean = false
)
