/*
 * Message object carrying a single mutable Int tag.
 */
package com.kc.memo.sketch.bean

class SXWallMsg(var tag: Int)
