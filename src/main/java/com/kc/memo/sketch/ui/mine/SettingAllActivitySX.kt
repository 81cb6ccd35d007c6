/*
 * Settings screen that flips a push flag kept in MMKV, checks a remote config for a newer app
 * version, opens the about, agreement and privacy pages, and offers two ways to withdraw from the
 * app. All click handling is wired in initData. The update check runs on an IO coroutine and moves
 * to the main thread only to show the version dialog. Both withdrawal paths start a background
 * wipe of the schedule table and post mGoExitTask on a main-looper handler three seconds later.
 * That task resets stored preferences, closes activities and clears the tool data.
 */
package com.kc.memo.sketch.ui.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.kc.memo.sketch.R
import com.kc.memo.sketch.api.SXRetrofitClient
import com.kc.memo.sketch.bean.SXUpdateInfoBean
import com.kc.memo.sketch.bean.SXUpdateRequest
import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.global.SXConfig
import com.kc.memo.sketch.ui.base.SXBaseVMActivity
import com.kc.memo.sketch.ui.mine.dialog.DeleteDialogSX
import com.kc.memo.sketch.ui.mine.dialog.DeleteUserDialogSX
import com.kc.memo.sketch.ui.mine.dialog.NewVersionDialog
import com.kc.memo.sketch.ui.tool.rc.BirthdayUtils
import com.kc.memo.sketch.ui.tool.rc.CommemorationDayUtils
import com.kc.memo.sketch.ui.tool.rc.ScheduleUtils
import com.kc.memo.sketch.ui.tool.worldtime.ZonesTimeUtils
import com.kc.memo.sketch.ui.web.WebHelper
import com.kc.memo.sketch.utils.AppUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.kc.memo.sketch.utils.ZSActivityUtil
import com.kc.memo.sketch.utils.ZSAppSizeUtils
import com.kc.memo.sketch.utils.ZSChannelUtil
import com.kc.memo.sketch.utils.ZSMmkvUtil
import com.kc.memo.sketch.utils.ZSSPUtils
import com.kc.memo.sketch.utils.ZSToastUtils
import com.kc.memo.sketch.utils.isInternetAvailable
import com.kc.memo.sketch.vm.ScheduleModelKJSX
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingAllActivitySX : SXBaseVMActivity<ScheduleModelKJSX>() {

    /**
     * Rebuilt on every update check that finds a newer version, so it always holds the last dialog
     * shown.
     */
    var versionDialog: NewVersionDialog? = null
    /**
     * Created on first use and reused; its confirm listener is replaced on each click.
     */
    var unRegistAccountDialog: DeleteDialogSX? = null
    var deleteUserDialog: DeleteUserDialogSX? = null
    /**
     * Holds the job of the most recent update check.
     */
    var updateCheckJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_all
    }

    override fun startObserve() {

    }

    /**
     * The ImageView's selected state mirrors the stored "isPush" value and is the only state the
     * toggle reads, so the icon is chosen from it right after it is loaded.
     */
    private fun updatePush() {
        findViewById<ImageView>(R.id.iv_switch).isSelected = ZSMmkvUtil.getBooleanNew("isPush")
        if (findViewById<ImageView>(R.id.iv_switch).isSelected) {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.switch_on)
        } else {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.switch_off)
        }
    }

    override fun initData() {
        updatePush()
        // Inverts the selected state, stores it, then reloads it through updatePush so view and
        // storage agree; e.g. off becomes true in MMKV and shows switch_on.
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener {
            val isSelected = findViewById<ImageView>(R.id.iv_switch).isSelected
            ZSMmkvUtil.set("isPush", !isSelected)
            updatePush()
        }
        // Sends a request with a fixed app source, the install channel and the config key; when
        // offline, no request is made and the same "already latest" toast is shown.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_version), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingAllActivitySX, "jcgx")
                val sxUpdateRequest = SXUpdateRequest()
                sxUpdateRequest.appSource = "sxbwl"
                sxUpdateRequest.channelName = ZSChannelUtil.getChannel(this@SettingAllActivitySX)
                sxUpdateRequest.configKey = "version_message_info"
                if (!isInternetAvailable()) {
                    ZSToastUtils.showLong("您已是最新版本")
                } else {
                    // Outcomes: code 200 with empty configValue shows the toast; status 1 with a
                    // versionId either shows the dialog or the toast, depending on isUpdata;
                    // status 1 without a parsed bean or versionId returns silently; any other code
                    // or status falls through to the final toast; any exception also shows it.
                    updateCheckJob = CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val service = SXRetrofitClient(1).service
                            val content = service.getUpdate(sxUpdateRequest)
                            if (content.code == 200) {
                                if (content.data?.configValue.isNullOrEmpty()) {
                                    ZSToastUtils.showLong("您已是最新版本")
                                    return@launch
                                }
                                val sxUpdateBean = content.data
                                // Gson turns the configValue JSON into the update bean; malformed
                                // JSON throws and ends in the catch block's toast.
                                val updateInfoBean = Gson().fromJson(sxUpdateBean?.configValue ?: "", SXUpdateInfoBean::class.java)
                                if (sxUpdateBean?.status == 1) {
                                    if (updateInfoBean != null) {
                                        if (updateInfoBean.versionId != null) {
                                            // isUpdata compares the installed version name with
                                            // versionId; only a true result leads to the dialog.
                                            if (!ZSAppSizeUtils.isUpdata(
                                                    AppUtils.getAppVersionName(), updateInfoBean.versionId!!,
                                                )
                                            ) {
                                                ZSToastUtils.showLong("您已是最新版本")
                                                return@launch
                                            } else {
                                                // The dialog is built on the main thread; if
                                                // versionBody, downloadUrl or mustUpdate is null,
                                                // the !! throws inside withContext, and that
                                                // exception reaches the outer catch.
                                                withContext(Dispatchers.Main) { versionDialog = NewVersionDialog(
                                                    this@SettingAllActivitySX, updateInfoBean.versionId!!, updateInfoBean.versionBody!!, updateInfoBean.downloadUrl!!, updateInfoBean.mustUpdate!!
                                                )
                                                versionDialog!!.show() }
                                            }
                                            // Returning here keeps the fallthrough toast below
                                            // from appearing after the dialog.
                                            return@launch
                                        } else {
                                            return@launch
                                        }
                                    } else {
                                        return@launch
                                    }
                                }
                            }
                            // Reached when the response code is not 200 or the status is not 1.
                            ZSToastUtils.showLong("您已是最新版本")
                        } catch (e: Exception) {
                            ZSToastUtils.showLong("您已是最新版本")
                        }
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about_us), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(this@SettingAllActivitySX, AboutUsActivitySX::class.java))
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_user_agreement), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(this@SettingAllActivitySX, "user_agreement", "用户协议", 0)
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_privacy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(this@SettingAllActivitySX, "privacy_agreement", "隐私政策", 0)
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_protect), object : RxUtils.OnEvent {
            override fun onEventClick() {
            }
        })
        // Account cancellation takes two confirmations: agreeing in the mode 0 dialog opens the
        // mode 1 dialog, and only that second one starts the exit.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialogSX(this@SettingAllActivitySX,0)
                }
                unRegistAccountDialog!!.setSurekListen(object : DeleteDialogSX.OnClickListen{
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }

                })
                unRegistAccountDialog!!.show()
            }
        })
        // Revoking the agreement needs one confirmation and then runs the same cleanup and delayed
        // exit as account cancellation.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogSX(this@SettingAllActivitySX)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialogSX.OnClickListen{
                    override fun onClickSure() {
                        Toast.makeText(this@SettingAllActivitySX, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // cleaRoom is not awaited; the delete runs on IO while the three-second
                        // delay counts down.
                        cleaRoom()
                        mExitHandler.postDelayed(mGoExitTask, 3000) //3s后
                    }

                })
                deleteUserDialog!!.show()
            }
        })
    }

    /**
     * Kept apart from the first dialog so each instance keeps its own mode value.
     */
    private var unRegistAccountDialogTwo: DeleteDialogSX? = null
    /**
     * 注销账号第二次弹窗
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialogSX(this,1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteDialogSX.OnClickListen{
            override fun onClickAgree() {
                Toast.makeText(this@SettingAllActivitySX, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                cleaRoom()
                mExitHandler.postDelayed(mGoExitTask, 3000) //3s后
            }

        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * Bound to the main looper so the exit task runs on the UI thread, where activities are
     * finished.
     */
    var mExitHandler = Handler(Looper.getMainLooper())
    internal var mGoExitTask: Runnable = Runnable {
        // This clears every pending callback on mExitHandler first, so if both confirmation paths
        // queued this task, only one run happens.
        mExitHandler.removeCallbacksAndMessages(null)
        // Resets the agreement flag, night mode, login day count and login time before the
        // activities are closed.
        SXConfig.saveAgreement(false)
        ZSSPUtils.getInstance().put("isNight",false)
        ZSSPUtils.getInstance().put("loginDay", 1)
        ZSSPUtils.getInstance().put("loginTime","")
        // Closes activities through ZSActivityUtil, then clears the birthday, schedule,
        // commemoration-day and world-time city data.
        ZSActivityUtil.getInstance().finishAllActivity()
        BirthdayUtils.clearBirthday()
        ScheduleUtils.clearSchedule()
        CommemorationDayUtils.clearCommemorationDay()
        ZonesTimeUtils.clearCity()
    }

    /**
     * 清空日程数据
     */
    private fun cleaRoom() {
        // Runs the delete in the background on IO; any exception is discarded, so the exit goes
        // ahead whether the delete worked or not.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val database = AppDatabase.getInstance()
                database.ScheduleDao().deleteAll()
            } catch (e: Exception) {
            }
        }
    }

    override fun initVM(): ScheduleModelKJSX {
        // The ViewModel is obtained through Koin.
        return getViewModel(ScheduleModelKJSX::class)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The protect row is always hidden, so its empty click handler is never reached.
        findViewById<RelativeLayout>(R.id.cl_protect).visibility = View.GONE
        // Pads the top bar so its content sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
    }
}
