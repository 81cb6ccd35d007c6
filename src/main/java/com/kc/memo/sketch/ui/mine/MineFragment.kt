/*
 * Builds the profile page: it reads the saved streak count and night flag from ZSSPUtils, shows
 * the streak and the matching toggle icon, then registers each row's click handler through
 * RxUtils.doubleClick. The theme toggle keeps four things in step: the saved isNight flag, the
 * icon, the SkinManager skin and an EventBus message. The other rows only open activities or web
 * pages. Handlers call requireView, so they expect the fragment's view to still exist when
 * clicked.
 */
package com.kc.memo.sketch.ui.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXWallMsg
import com.kc.memo.sketch.ui.base.SXBaseFragment
import com.kc.memo.sketch.ui.web.WebHelper
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.ZSSPUtils
import com.kc.memo.sketch.view.skin.SkinManager
import org.greenrobot.eventbus.EventBus

class MineFragment : SXBaseFragment() {

    override fun initView() {
        // If the key is missing this falls back to 1, so a fresh install shows a one-day streak.
        val day = ZSSPUtils.getInstance().getInt("loginDay", 1)
        requireView().findViewById<TextView>(R.id.tv_record_day).text = "已连续记录${day}天"
        // The first icon matches the saved flag: false or missing gives tgl_close, and true gives
        // tgl_open.
        if (!ZSSPUtils.getInstance().getBoolean("isNight", false)) {
            requireView().findViewById<ImageView>(R.id.iv_setting_theme).setImageResource(R.mipmap.tgl_close)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_setting_theme).setImageResource(R.mipmap.tgl_open)
        }
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_setting_theme), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The flag is read again on every click instead of being cached, so each click
                // flips whatever value is saved at that moment.
                val isNight = ZSSPUtils.getInstance().getBoolean("isNight", false)
                if (isNight) {
                    requireView().findViewById<ImageView>(R.id.iv_setting_theme).setImageResource(R.mipmap.tgl_close)
                    ZSSPUtils.getInstance().put("isNight", false)
                    SkinManager.getInstance().changeSkin("white")
                    // SXWallMsg carries 123 after a switch to white and 124 after a switch to
                    // black, so subscribers can tell which way the theme changed.
                    EventBus.getDefault().post(SXWallMsg(123))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_setting_theme).setImageResource(R.mipmap.tgl_open)
                    ZSSPUtils.getInstance().put("isNight", true)
                    SkinManager.getInstance().changeSkin("black")
                    EventBus.getDefault().post(SXWallMsg(124))
                }
            }

        })
        RxUtils.doubleClick(requireView().findViewById(R.id.ly_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), SettingAllActivitySX::class.java))
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.ly_feedback), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), FeedbackActivitySX::class.java))
            }
        })
        // These two rows open web pages through WebHelper.showWeb, each with a key string and a
        // title.
        RxUtils.doubleClick(requireView().findViewById(R.id.ly_three_list), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(requireActivity(), "sdk_list_agreement", "第三方SDK列表")
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.ly_user_info), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(requireActivity(), "detailed_list_agreement", "收集个人信息明示清单")
            }
        })
    }

    override fun initData() {
    }

    override fun setLayoutResId(): Int {
        return R.layout.mine_fragment_sx
    }
}
