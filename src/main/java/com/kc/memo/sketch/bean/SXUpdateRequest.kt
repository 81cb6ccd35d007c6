/*
 * Request fields: app source, channel name and configuration key, all nullable strings.
 */
package com.kc.memo.sketch.bean

class SXUpdateRequest {
    var appSource: String? = null

    /**
     * 渠道名称
     */
    var channelName: String? = null

    var configKey: String? = null
}
