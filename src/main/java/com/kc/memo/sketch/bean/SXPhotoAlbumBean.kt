/*
 * Mutable album item with path, name, time and format strings, plus two selection flags: isChoose
 * starts false and isShowChoose starts true.
 */
package com.kc.memo.sketch.bean

class SXPhotoAlbumBean {
    var path: String? = null
    var name: String? = null
    var time: String? = null
    var format: String? = null
    var isChoose = false
    var isShowChoose = true
}
