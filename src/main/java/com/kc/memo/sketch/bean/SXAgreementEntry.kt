/*
 * Mutable holder for one agreement entry: app source, channel, a numeric protocol type and its
 * URL, all nullable.
 */
package com.kc.memo.sketch.bean

class SXAgreementEntry {
    var appSource: String? = null
    var channel: String? = null
    var protocolType : Int ? = null
    var protocolUrl : String ? = null
}
