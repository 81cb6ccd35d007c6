/*
 * Reveals the image strip in the schedule dialog after calling retoreView and showSoft(0). On the
 * first click it builds the adapter, binds it to the dialog's images list and sets
 * AddImageClickListener for taps on entries.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.home.adapter.UploadaImageAdapter

internal class ShowImagesListener(val dialog: BottomScheduleCreateDialog) : View.OnClickListener   {
    override fun onClick(v: View) {
        dialog.retoreView()
        dialog.showSoft(0)
        if (dialog.view!!.findViewById<RecyclerView>(R.id.rv_img).visibility == View.GONE) dialog.view!!.findViewById<RecyclerView>(R.id.rv_img).visibility = View.VISIBLE
        // Adapter setup happens only once. Later clicks just make rv_img visible and leave the
        // adapter and its data as they are.
        if (dialog.uploadaImageAdapter == null) {
            dialog.uploadaImageAdapter = UploadaImageAdapter(dialog.mContext)
            dialog.view!!.findViewById<RecyclerView>(R.id.rv_img) .adapter = dialog.uploadaImageAdapter
            dialog.uploadaImageAdapter!!.setNewInstance(dialog.images)
            dialog.uploadaImageAdapter!!.setOnItemChildClickListener(AddImageClickListener(this))


        }

    }


}
