/*
 * Version update details held as nullable strings, including the must-update flag.
 */
package com.kc.memo.sketch.bean

class SXUpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: String? = null
}
