/*
 * Edits a schedule's remark text and returns it to the caller as an activity result. actionStart
 * stores the starting text in a companion field before launching. initView fills the edit field
 * from that text and shows a live character counter out of 30. The confirm button sends the edited
 * text back under the key "remarkString".
 */
package com.kc.memo.sketch.ui.tool.rc.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil

class RemarksSettingActivity : SXBaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_remarks_setting
    companion object {
        /**
         * Shared across instances and set only by actionStart, so launching the screen any other
         * way shows the last text stored.
         */
        private var remarkString=""
        fun actionStart(
            activity: Activity,
            requestCode: Int,
            remarks: String
        ) {
            this.remarkString=remarks
            activity.startActivityForResult(Intent(activity, RemarksSettingActivity::class.java), requestCode)
        }
    }
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.remarks_setting_rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this, true)
        findViewById<EditText>(R.id.remarks_setting_edit_remarks).setText(remarkString)
        // The counter shows the current length over 30, e.g. a 12-character remark reads 12/30;
        // this code only displays the count and does not trim the text.
        findViewById<TextView>(R.id.remarks_setting_remarks_quantity).text = "${remarkString.length}/30"
        // Back leaves without setResult, so the caller gets RESULT_CANCELED and keeps its old
        // remark.
        findViewById<TextView>(R.id.remarks_setting_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById<TextView>(R.id.remarks_setting_right_title), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent()
                // Reads the field at confirm time, since remarkString is not updated as the user
                // types.
                intent.putExtra("remarkString", findViewById<EditText>(R.id.remarks_setting_edit_remarks).text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        findViewById<EditText>(R.id.remarks_setting_edit_remarks).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // Updates the counter after each edit.
                    findViewById<TextView>(R.id.remarks_setting_remarks_quantity).text = "${editable?.length}/30"
                }
            })
    }

	override fun onBackPressed() {
		super.onBackPressed()
		finish()
	}


	/**
	 * Nothing to load here; initView does all the setup.
	 */
	override fun initData() {

	}


}
