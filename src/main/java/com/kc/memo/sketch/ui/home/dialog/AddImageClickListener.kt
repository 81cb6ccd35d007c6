package com.kc.memo.sketch.ui.home.dialog

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.home.KJPhotoAlbumActivitySX

/**
 * Only a tap on an iv_img entry equal to "add" does anything; other images ignore taps.
 */
class AddImageClickListener internal constructor(private val parent: ShowImagesListener) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.iv_img){
            // The "add" placeholder opens the album picker
            if (parent.dialog.images!![position] == "add") {
                // Request code 100; the extra carries the images list size, or 0 when the list is
                // null or empty.
                parent.dialog.startActivityForResult(
                    Intent(
                        parent.dialog.mContext,
                        KJPhotoAlbumActivitySX::class.java
                    ).putExtra(
                        "isSelectorqNumber",
                        if (parent.dialog.images != null && parent.dialog.images!!.size > 0) parent.dialog.images!!.size else 0
                    ),100
                )
            }
        }
    }

}
