/*
 * Collects user feedback and sends it through FeedbackViewModelSX. The radio group keeps
 * feedbackType in step with the checked option and recolours the four buttons. The commit button
 * checks the phone number and content, builds an SXFeedbackBean and passes it to submitFeedback.
 * The result comes back as a string on resultLiveData, which startObserve shows as a toast before
 * closing the screen. A customer-service dialog, created once and kept in mDialog, lets the user
 * copy a fixed contact text to the clipboard.
 */
package com.kc.memo.sketch.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXFeedbackBean
import com.kc.memo.sketch.ui.base.SXBaseVMActivity
import com.kc.memo.sketch.utils.AppUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.kc.memo.sketch.utils.ZSDeviceUtils
import com.kc.memo.sketch.utils.ZSStringUtils
import com.kc.memo.sketch.utils.ZSToastUtils
import com.kc.memo.sketch.vm.FeedbackViewModelSX
import java.util.regex.Matcher
import java.util.regex.Pattern
import viewmodel.ViewModelUtils

class FeedbackActivitySX : SXBaseVMActivity<FeedbackViewModelSX>() {


    /**
     * Created on the first showContact call and reused after that, but its content view and
     * listeners are set again each time it is shown.
     */
    private var mDialog: Dialog? = null
    /**
     * Type code sent with the feedback: 1, 2, 3 or 99, depending on the checked radio button. It
     * stays 1 if the user never changes the selection.
     */
    var feedbackType = 1
    var isNight = false

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }


    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        // Only warns when the content reaches 200 characters. It does not shorten the text itself.
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                val editText = findViewById<EditText>(R.id.et_idea)
                // Once the text is 200 characters or longer, every further change shows the toast
                // again, so each extra keystroke past 200 repeats it.
                if (editText.text.length >= 200) {
                    ZSToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        //反馈类型单选
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            // Maps each button id to a type code (rb_jy 1, rb_ts 2, rb_gz 3, rb_qt 99) and gives
            // only the checked button the checked colour. An id not listed here leaves both the
            // type and the colours unchanged.
            override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
                when (id) {
                    R.id.rb_jy -> {
                        feedbackType = 1
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.radio_text_checked))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                    }
                    R.id.rb_qt -> {
                        feedbackType = 99
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.radio_text_checked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                    }

                    R.id.rb_gz -> {
                        feedbackType = 3
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.radio_text_checked))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                    }

                    R.id.rb_ts -> {
                        feedbackType = 2
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.radio_text_checked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.radio_text_unchecked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.radio_text_unchecked))


                    }
                }
            }
        })


        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        //提交
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // Rejects the input unless the phone has exactly 11 characters and passes isMobileNO.
            // For example, 13912345678 passes, while 12912345678 fails because its second digit is
            // not 3 to 9. The untrimmed text is checked, so surrounding spaces also make it fail.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !isMobileNO(findViewById<EditText>(R.id.et_phone).text.toString())) {
                ZSToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Trimming drops leading and trailing characters at or below the space character, so
            // content made only of spaces or tabs reaches isEmpty as an empty string.
            if (ZSStringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString()
                    .trim({ it <= ' ' })) || ZSStringUtils.isEmpty(
                    findViewById<EditText>(R.id.et_phone).text.toString().trim({ it <= ' ' })
                )
            ) {
                ZSToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ZSToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // Each tap that passes the checks builds a new bean from the trimmed inputs, the fixed
            // app source, the version and the device id, then calls submitFeedback again.
            var feedbackBean = SXFeedbackBean()
            feedbackBean.appSource = "sxbwl"
            feedbackBean.appVersion = AppUtils.getAppVersionName()
            feedbackBean.deviceId = ZSDeviceUtils.getUniqueDeviceId()
            feedbackBean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            feedbackBean.contactInformation =
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            feedbackBean.feedbackType = feedbackType
            getMViewModel().submitFeedback(feedbackBean)

        }

        //联系客服
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    /**
     * Accepts only 11 digits that start with 1 and have 3 to 9 as the second digit. A null
     * argument makes matcher throw, and the catch turns that into false.
     */
    fun isMobileNO(mobiles: String?): Boolean {
        try {
            val p: Pattern = Pattern.compile("^1[3-9]\\d{9}$")
            val m: Matcher = p.matcher(mobiles)
            return m.matches()
        } catch (e: java.lang.Exception) {
            return false
        }
    }


    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.customer_service_dialog)
        }
        // Setting the content view on every call replaces the dialog's views, which is why the
        // click listeners below are bound again each time.
        mDialog!!.setContentView(R.layout.dialog_customer_service)
        mDialog!!.findViewById<View>(R.id.iv_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mDialog!!.dismiss()

            }
        })

        //复制
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies a fixed text under the clip label Label, then confirms with a toast that
                // uses the application context.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()

            }
        })


        // Besides the close icon, tapping outside the dialog also dismisses it.
        mDialog!!.setCanceledOnTouchOutside(true)

        mDialog!!.show()

    }


    override fun startObserve() {
        // Any value posted to resultLiveData is toasted and then finishes the activity, whatever
        // the message says.
        getMViewModel().resultLiveData.observe(this, object : Observer<String> {
            override fun onChanged(value: String) {
                ZSToastUtils.showShort(value)
                finish()
            }

        })


    }

    override fun initVM(): FeedbackViewModelSX {
        return ViewModelUtils.getViewModel(this, FeedbackViewModelSX::class, null, null)
    }

    override fun initData() {
    }

}
