/*
 * Edits the data text of a CategorySettingBean. The field is prefilled with the current value,
 * spaces are stripped as the user types, and a counter shows the length out of 10. Confirming with
 * a non-empty trimmed name writes it into the same bean, passes the bean to the listener and
 * dismisses. A blank name shows a toast and keeps the dialog open, and cancel dismisses without
 * touching the bean.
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
import com.kc.memo.sketch.ui.tool.rc.CategorySettingBean
import com.kc.memo.sketch.utils.ZSToastUtils

class UpdateCategoryDialog(context: Context?, private var categorySettingBean: CategorySettingBean) : Dialog(context!!, R.style.common_dialog) {

    private var nickName: EditText? = null
    private var nickNameQuantity: TextView? = null
    var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_category)
        //按对话框以外的地方不起作用。按返回键也不起作用
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        nickName = findViewById(R.id.custom_category_input_nickname)
        nickNameQuantity = findViewById(R.id.custom_category_input_nickname_unit)
        findViewById<View>(R.id.custom_category_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.custom_category_sure).setOnClickListener(mClickListener())
        // The watcher is added before the prefill at the end of initView, so the initial value
        // also has its spaces removed and its counter set.
        nickName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                nickNameQuantity?.text = "${s.toString().length}/10"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // On a space the text is rebuilt without any spaces and set again, which reruns this
            // watcher once; the second pass finds no space and stops. Typing a space after ab
            // gives start 2, so the text goes back to ab with the cursor at 2.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //去掉输入中的空格
                if (s.toString().contains(" ")) {
                    val split: List<String>? = s?.toString()?.split(" ")
                    val buffer = StringBuffer()
                    for (i in 0 until split?.size!!) {
                        buffer.append(split[i])
                    }
                    nickName?.setText(buffer.toString())
                    nickName?.setSelection(start)
                }
            }

        })
        nickName?.setText(categorySettingBean.data)
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.custom_category_cancel -> {
                    dismiss()
                }
                R.id.custom_category_sure -> {
                    // Trimming turns input made only of whitespace the space filter does not
                    // remove, such as tabs or line breaks, into an empty name.
                    val name = findViewById<EditText>(R.id.custom_category_input_nickname).text.toString().trim()
                    if (!TextUtils.isEmpty(name)) {
                        listener?.let {
                            // The bean is changed in place only when a listener exists, so any
                            // other holder of the same bean also sees the new name.
                            categorySettingBean.data = name
                            it.sure(categorySettingBean)
                        }
                        dismiss()

                    } else {
                        ZSToastUtils.showShort("请输入类别")
                    }
                }
            }
        }
    }

    interface OnSelectButtonListener {
        fun sure(bean: CategorySettingBean)
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

}
