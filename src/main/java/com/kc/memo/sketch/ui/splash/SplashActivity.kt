/*
 * Runs the launch screen. It stores the agreement page addresses, updates a count of consecutive
 * login days in shared preferences, and then checks for saved consent. With consent it continues
 * at once; otherwise it shows AgreementDialog, and agreeing saves consent, starts the SDK and
 * continues. next schedules openHome after four seconds, and onDestroy clears the handler so the
 * main screen is not opened after the splash is gone.
 */
package com.kc.memo.sketch.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.kc.memo.sketch.R
import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.global.SXConfig
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.utils.ZSMmkvUtil
import com.kc.memo.sketch.utils.ZSSPUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SplashActivity : SXBaseActivity() {
    private var premissDia: PermissionDialog? = null
    private val mHandler = Handler()
    /**
     * One Runnable instance, posted by next and removed in onDestroy.
     */
    private val mGoMainTask = Runnable { openHome() }
    override fun setLayoutId(): Int {
        return R.layout.activity_zs_splash
    }


    private fun getAgreementList() {
        // These values are rewritten on every launch under the keys that AgreementDialog.Helper
        // passes to WebHelper.
        ZSMmkvUtil.set("privacy_agreement", "https://h5.agreements.example/protocol-config/privacy_agreement.html")
        ZSMmkvUtil.set("user_agreement", "https://h5.agreements.example/protocol-config/user_agreement.html")
        ZSMmkvUtil.set("sdk_list_agreement", "https://h5.agreements.example/protocol-config/sdk_list_agreement.html")
        ZSMmkvUtil.set("detailed_list_agreement", "https://h5.agreements.example/protocol-config/detailed_list_agreement.html")
    }

    private fun openHome() {
        val intent = Intent(this@SplashActivity, MainActivitySX::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing removes the splash, so back from the main screen does not return to it.
        finish()
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        val loginDay = ZSSPUtils.getInstance().getInt("loginDay", 1)
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Dates are stored and compared as yyyy-MM-dd, so the time of day is ignored.
        var lastLoginTime = ZSSPUtils.getInstance().getString("loginTime", "")
        if (lastLoginTime.isNullOrEmpty()) {
            ZSSPUtils.getInstance().put("loginDay", 1);
            ZSSPUtils.getInstance().put("loginTime", sdf.format(date))
        } else {
            // Only a last login before today changes the counter; further launches on the same day
            // leave it as it is.
            if (sdf.parse(lastLoginTime).before(sdf.parse(sdf.format(date))) && lastLoginTime != sdf.format(date)) {
                val cal = Calendar.getInstance()
                cal.time = date
                // cal is set to two days before today.
                cal[Calendar.DATE] = cal.get(Calendar.DATE) - 2
                // If today is day 10, cal is day 8: a last login on day 9 adds one to the count,
                // while day 8 or earlier resets it to 1.
                if (sdf.parse(lastLoginTime).compareTo(sdf.parse(sdf.format(date))) < 0 && sdf.parse(lastLoginTime)
                        .compareTo(sdf.parse(sdf.format(cal.time))) > 0
                ) {
                    ZSSPUtils.getInstance().put("loginDay", loginDay + 1);
                } else {
                    ZSSPUtils.getInstance().put("loginDay", 1);
                }
            }
            ZSSPUtils.getInstance().put("loginTime", sdf.format(date))
        }

        if (SXConfig.isAgree()) {
            next()
        } else {
            AgreementDialog.showAgreementDialog(this@SplashActivity,
                object : AgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        SXConfig.saveAgreement(true)
                        initUM()
                        next()
                    }

                    // Consent is not saved, so the dialog appears again on the next launch.
                    override fun onDelay() {
                        this@SplashActivity.finish()
                    }
                });
        }
    }

    fun next() {
        if (premissDia != null) {
            premissDia!!.dismiss()
        }
        // 4 × 1000 gives a 4000 ms delay before openHome.
        mHandler.postDelayed(mGoMainTask, 4*1000.toLong())
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, including mGoMainTask.
        mHandler.removeCallbacksAndMessages(null)
    }

    private val handler = Handler(Looper.getMainLooper())
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so it cannot leave the splash.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * In this file it is called only from onAgree, after consent is saved.
     */
    private fun initUM() {
        (SXApplication.CONTEXT as SXApplication).initSdk()
    }
}
