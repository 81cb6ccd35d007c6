/*
 * Collects a custom category name in a centered, non-cancelable dialog. A TextWatcher on the input
 * strips spaces as they are typed and refreshes a length counter. The confirm button trims the
 * text, rejects an empty result with a toast and otherwise passes it to
 * OnSelectButtonListener.sure before closing.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.utils.ZSToastUtils

class CustomCategoryDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {
    private var nickName: EditText? = null
    private var nickNameQuantity: TextView? = null
    var listener: OnSelectButtonListener? = null

    private fun initView() {
        nickName = findViewById<EditText?>(R.id.custom_category_input_nickname)
        nickNameQuantity = findViewById<TextView?>(R.id.custom_category_nickname_quantity)
        findViewById<View>(R.id.custom_category_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.custom_category_sure).setOnClickListener(mClickListener())
        if (nickName != null) {
            nickName!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Splitting on spaces and joining the pieces removes every space. The setText call
                // re-enters this watcher, but the new text has no spaces, so the second pass
                // changes nothing. For example, typing a space after "ab" yields "ab" with the
                // cursor put back at 2, where the change started.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Strip any spaces typed into the name
                    if (s.toString().contains(" ")) {
                        val list = if (s != null)
                            s.toString().split(" ")
                        else
                            null
                        val stringBuffer = StringBuffer()
                        for (i in list?.indices!!) {
                            stringBuffer.append(list[i])
                        }
                        if (nickName != null) {
                            nickName!!.setText(stringBuffer.toString())
                        }
                        if (nickName != null) {
                            nickName!!.setSelection(start)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    if (nickNameQuantity != null) {
                        // Shows the current length over a fixed 10, for example "3/10" for "abc".
                        nickNameQuantity!!.setText(s.toString().length.toString() + "" + "/" + "10")
                    }
                }
            })
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout is set first because initView looks up its views.
        setContentView(R.layout.dialog_custom_category)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val attributes = window!!.attributes
        attributes.gravity = Gravity.CENTER
        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(category: String)
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val resourceId = view.id
            if (resourceId == R.id.custom_category_cancel) {
                dismiss()
            } else if (resourceId == R.id.custom_category_sure) {
                // Leading and trailing whitespace is trimmed, so input made only of whitespace
                // counts as empty and keeps the dialog open with a toast.
                val trim = findViewById<EditText>(R.id.custom_category_input_nickname).text.toString().trim()
                if (!TextUtils.isEmpty(trim)) {
                    if (listener != null) {
                        // Without a listener the name is dropped, but the dialog still closes.
                        listener!!.sure(trim)
                    }
                    dismiss()
                } else {
                    ZSToastUtils.showShort("请输入类别")
                }
            }
        }
    }
}
