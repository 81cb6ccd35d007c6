/*
 * Shows a consent dialog whose text has two tappable, underlined titles that open the privacy
 * policy and the user agreement through WebHelper, and whose two buttons report the user's choice
 * to an AgreementCallBack. The companion showAgreementDialog creates the dialog, attaches the
 * callback and the owner activity, then shows it. Showing runs onCreate, which inflates the layout
 * and sizes the window before initView wires the text and buttons. Outside taps do nothing, the
 * back key finishes the owner activity instead of closing the dialog, and every key press is
 * consumed.
 */
package com.kc.memo.sketch.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.web.WebHelper
import com.kc.memo.sketch.utils.ZSSpanUtils

class AgreementDialog : Dialog {
    /**
     * Null until setCallBack runs; the button listeners read it only when tapped.
     */
    private var mCallBack: AgreementCallBack? = null

    constructor(context: Context) : super(context)

    private fun initView() {
        // Looks up views in the layout set by setContentView in onCreate, so initView must run
        // after it or the lookup finds nothing.
        val tv_agreement = findViewById<TextView>(R.id.tv_agreement)
        // A transparent highlight stops a tinted box from flashing behind a title span when it is
        // tapped.
        tv_agreement.highlightColor = Color.TRANSPARENT
        // The text is built from five appended pieces in order; only the two bracketed titles get
        // the link colour and a click span.
        ZSSpanUtils.with(findViewById(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // Overriding the paint keeps the link colour and underline fixed, whatever the
                // theme's default link colour is.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和")
            .append("《用户服务协议》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()
        // Cancel closes the dialog after the callback, as agree does. setCallBack must run before
        // any tap, or the !! throws.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mCallBack!!.onDelay()
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mCallBack!!.onAgree()
                dismiss()
            }
        })

    }

    fun setCallBack(mCallBack: AgreementCallBack?) {
        this.mCallBack = mCallBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        // With outside taps ignored and keys intercepted below, the two buttons are the only way
        // to close the dialog.
        setCanceledOnTouchOutside(false)
        //获得dialog的window窗口
        val window = window //得到dialog的窗口
        // A transparent window background lets the layout's own background show. The window is
        // full width and content height.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //设置宽高
        initView()
    }

    companion object {
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            // If activity is null, no dialog is created, nothing is shown and the callback is
            // never called.
            val agreementDialog = activity?.let { AgreementDialog(it) }
            if (agreementDialog != null) {
                agreementDialog.setCallBack(callBack)
                // The owner activity is what onKeyDown finishes when back is pressed.
                agreementDialog.setOwnerActivity(activity!!)
                agreementDialog.show()
            }
        }
    }

    /**
     * onAgree is sent by the agree button and onDelay by the cancel button, each just before the
     * dialog closes.
     */
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }


    //返回键关闭所属的Activity，所有按键都被拦截
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        // Returning true without calling super keeps Dialog's own back handling from cancelling
        // the dialog.
        return true
    }

    /**
     * The keys passed to WebHelper are the same names SplashActivity stores the agreement page
     * addresses under.
     */
    object Helper {

        fun showPrivacy(
            context: Context
        ) {
            WebHelper.showWeb(
                context,
                "privacy_agreement",
                "隐私协议",
                1
            )
        }

        fun showAgreement(
            context: Context
        ) {
            WebHelper.showWeb(
                context,
                "user_agreement",
                "用户协议",
                1
            )
        }

    }
}
