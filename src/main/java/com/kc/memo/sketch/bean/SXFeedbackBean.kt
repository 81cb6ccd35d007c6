/*
 * Mutable feedback payload: the feedback type starts at 1 rather than null, and the message,
 * contact, device and app details are nullable strings that stay null until set.
 */
package com.kc.memo.sketch.bean

class SXFeedbackBean {
    /**
     * 意见反馈类型 (integer)
     *
     */
    var feedbackType = 1

    /**
     * [string]
     */
    var content: String? = null

    /**
     * [string]
     */
    var contactInformation: String? = null

    /**
     * [string]
     */
    var deviceId: String? = null

    /**
     * [string]
     */
    var appSource: String? = null

    /**
     * [string]
     */
    var appVersion: String? = null
}
