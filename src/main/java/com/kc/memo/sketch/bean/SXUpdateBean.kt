/*
 * Mutable record of one configuration parameter: its key and value, plus source, channel, name,
 * remark, status and create and update times, with the times held as strings rather than numbers.
 */
package com.kc.memo.sketch.bean

class SXUpdateBean {
    /**
     * 应用来源名称
     */
    var appSource: String? = null

    /**
     * 渠道名称
     */
    var channelName: String? = null

    /**
     * 参数键名
     */
    var configKey: String? = null

    /**
     * 参数键值
     */
    var configValue: String? = null

    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * Plain Int starting at 0, like id, status and type.
     */
    var deleted = 0

    /**
     * 主键
     */
    var id = 0

    /**
     * 之前更新的版本号
     */
    var lastValues: String? = null

    /**
     * 参数名称
     */
    var name: String? = null

    /**
     * 备注
     */
    var remark: String? = null

    /**
     * 状态
     */
    var status = 0

    var type = 0

    /**
     * 更新时间
     */
    var updateTime: String? = null
}
