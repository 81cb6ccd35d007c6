/*
 * Hosts three tabs for creating a schedule, a birthday or a commemoration day, each shown by its
 * own fragment in R.id.add_fragment. The actionStart* methods write the item and starting tab into
 * companion fields, and initView reads them. initView then drops any fragments the manager already
 * holds, builds three new ones and opens the chosen tab. The right title button asks for storage
 * permissions and then has the current fragment save. Cancel and back both show an exit dialog,
 * and onDestroy clears the companion fields unless the screen is only being recreated.
 */
package com.kc.memo.sketch.ui.tool.rc.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.rc.Birthday
import com.kc.memo.sketch.ui.tool.rc.CommemorationDay
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.FragmentUtils
import com.kc.memo.sketch.ui.tool.rc.Schedule
import com.kc.memo.sketch.ui.tool.rc.StyleUtils
import com.kc.memo.sketch.ui.tool.rc.dialog.AddSignOutDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.TTCancelReminderDialog
import com.kc.memo.sketch.ui.tool.rc.fragment.AddBirthdayFragment
import com.kc.memo.sketch.ui.tool.rc.fragment.AddCommemorationDayFragment
import com.kc.memo.sketch.ui.tool.rc.fragment.AddScheduleFragment
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.kc.memo.sketch.utils.ZSToastUtils
import permissions.PermissionRequest

/**
 * 添加日程、生日、纪念日
 */
class AddActivity : SXBaseActivity() {

    /**
     * Set at the start of initView; doOnTabSelected needs it, so no tab may be opened before that.
     */
    private lateinit var mFragmentManager: FragmentManager

    /**
     * Slot index is the tab index: 0 schedule, 1 birthday, 2 commemoration day. The same numbers
     * are used by type, mCurrentIndex and the switchContent call.
     */
    private val mFragments = arrayOfNulls<Fragment>(3)

    private var addSignOutDialog: AddSignOutDialog? = null

    /**
     * Indicator drawn below whichever radio button is selected. setCompoundDrawables uses the
     * drawable's own bounds, so initView must set them first.
     */
    private var drawable: Drawable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_add
    }

    override fun initData() {

    }

    /**
     * Index of the tab on screen; toSchedule dispatches the save on this value.
     */
    private var mCurrentIndex = 0

    /**
     * Whatever FragmentUtils.switchContent returns. The casts in the add* methods and in
     * toSchedule assume its type matches mCurrentIndex.
     */
    private var mCurrentFragment: Fragment? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        mFragmentManager = supportFragmentManager
        // Runs before addFragment, so fragments the manager brings back after the activity is
        // recreated are removed. Only the three new instances are then shown.
        releaseFragment()
        addFragment()
        val rlTop = findViewById<RelativeLayout>(R.id.rl_add_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this, true)
        val rbIcon = StyleUtils.getRBIcon(this)
        drawable = resources.getDrawable(rbIcon, null)
        // Gives the drawable its natural size; without bounds it would not appear as a compound
        // drawable.
        drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            initSignOutDialog()
        }
        // Save action, behind RxUtils.doubleClick. The save runs only if the storage permissions
        // are granted; otherwise a dialog explains why they are needed.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_right_title), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionRequest(this@AddActivity)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe {
                        if (it.granted) {
                            toSchedule()
                        } else {
                            val cancelReminderDialog =
                                TTCancelReminderDialog(this@AddActivity,
                                    "为确保日程正常提醒，需要您授权相应的储存权限！")
                            cancelReminderDialog.setOpenListen(object :
                                TTCancelReminderDialog.Linsten {
                                override fun open() {
                                    // Opens this app's system details page, built from a "package"
                                    // Uri, so the user can grant the permission by hand.
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts(
                                        "package",
                                        this@AddActivity.packageName,
                                        null
                                    )
                                    intent.data = uri
                                    this@AddActivity.startActivity(intent)
                                }

                                override fun cancel() {
                                    ZSToastUtils.showShort("为确保日程正常提醒，需要您授权相应的储存权限！")
                                }
                            })
                            cancelReminderDialog.show()
                        }
                    }
            }
        })
        // Keeps title, styling and fragment in step when the user picks a tab.
        findViewById<RadioGroup>(R.id.add_radio_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.add_schedule -> addSchedule()
                R.id.add_birthday -> addBirthday()
                R.id.add_commemoration_day -> addCommemorationDay()
            }
        }
        // The starting tab comes from the companion type; any value outside 0–2 falls back to the
        // schedule tab. For example, actionStartBirthday(activity, 1, b) leads to addBirthday.
        when (type) {
            0 -> addSchedule()
            1 -> addBirthday()
            2 -> addCommemorationDay()
            else -> addSchedule()
        }
    }

    /**
     * Passes the result on to every fragment the manager holds, so a fragment that started another
     * screen through this activity still gets the answer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (supportFragmentManager.fragments.size > 0) {
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * 向日程 fragment 设置数据以及切换
     */
    private fun addSchedule() {
        // Makes the schedule tab bold and gives it the indicator while clearing both from the
        // others, then switches to fragment 0.
        findViewById<TextView>(R.id.tv_title).text = "添加日程"
        findViewById<RadioButton>(R.id.add_schedule).isSelected = true
        findViewById<RadioButton>(R.id.add_schedule).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, drawable)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, null)
        doOnTabSelected(0)
        // Without a schedule passed in, a new one from Config is cached in the companion field.
        // Returning to this tab then hands the fragment that same object.
        if (schedule == null) {
            schedule = Config.createNewSchedule()
        }
        (mCurrentFragment as AddScheduleFragment).initScheduleData(schedule!!)
    }

    /**
     * 向生日 fragment 设置数据以及切换
     */
    private fun addBirthday() {
        // Same steps as addSchedule, for tab 1 and the birthday fragment.
        findViewById<TextView>(R.id.tv_title).text = "创建生日"
        findViewById<RadioButton>(R.id.add_birthday).isSelected = true
        findViewById<RadioButton>(R.id.add_birthday).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, drawable)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, null)
        doOnTabSelected(1)
        // Cached like the schedule, so switching tabs away and back keeps the same birthday
        // object.
        if (birthday == null) {
            birthday = Config.createNewBirthday()
        }
        (mCurrentFragment as AddBirthdayFragment).initBirthdayData(birthday!!)
    }

    /**
     * 向纪念日 fragment 设置数据以及切换
     */
    private fun addCommemorationDay() {
        // Same steps as addSchedule, for tab 2 and the commemoration day fragment.
        findViewById<TextView>(R.id.tv_title).text = "创建纪念日"
        findViewById<RadioButton>(R.id.add_commemoration_day).isSelected = true
        findViewById<RadioButton>(R.id.add_commemoration_day).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, drawable)
        doOnTabSelected(2)
        // Cached like the schedule, so switching tabs away and back keeps the same commemoration
        // day object.
        if (commemorationDay == null) {
            commemorationDay = Config.createNewCommemorationDay()
        }
        (mCurrentFragment as AddCommemorationDayFragment).initCommemorationDayData(
            commemorationDay!!)
    }

    /**
     * 初始化fragment集合 加入到 mFragments
     */
    private fun addFragment() {
        // New instances on every initView; they are added to the manager only when doOnTabSelected
        // first shows them.
        mFragments[0] = AddScheduleFragment()
        mFragments[1] = AddBirthdayFragment()
        mFragments[2] = AddCommemorationDayFragment()
    }

    /**
     * Removes and detaches every fragment the manager holds. commitNow finishes this before the
     * new fragments are added.
     */
    private fun releaseFragment() {
        /* 移除并分离已存在的所有 fragment */
        val ft = supportFragmentManager.beginTransaction()

        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (null != fragment) {
                ft.remove(fragment)
                ft.detach(fragment)
            }
        }
        ft.commitNow()
    }

    private fun doOnTabSelected(index: Int) {
        // The returned fragment becomes current; the index and container id are passed through to
        // FragmentUtils.
        mCurrentFragment = FragmentUtils.switchContent(
            mFragmentManager,
            mCurrentFragment,
            mFragments[index],
            R.id.add_fragment,
            index,
            false
        )
        mCurrentIndex = index
    }

    /**
     * Back does not finish directly; only the dialog's confirm action does.
     */
    override fun onBackPressed() {
        initSignOutDialog()
    }

    /**
     * 显示退出确认对话框
     */
    private fun initSignOutDialog() {
        // A new dialog is built on each call, and only its sure() callback finishes the activity.
        addSignOutDialog = AddSignOutDialog(this)
        addSignOutDialog?.setOnSelectButtonListener(object : AddSignOutDialog.OnSelectButtonListener {
            override fun sure() {
                this@AddActivity.finish()
            }
        })
        addSignOutDialog?.show()
    }

    /**
     * 决定执行哪个Fragment 的保存
     */
    internal fun toSchedule() {
        // Picks the save method from the shown tab; any other index saves nothing.
        when (mCurrentIndex) {
            0 -> (mCurrentFragment as AddScheduleFragment).toAddSchedule()
            1 -> (mCurrentFragment as AddBirthdayFragment).addBirthday()
            2 -> (mCurrentFragment as AddCommemorationDayFragment).addCommemorationDay()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation recreates this screen, which reads the companion fields again.
        if (isChangingConfigurations) return
        // After a real finish, the next launch without an actionStart* call opens the schedule tab
        // with new items from Config.
        type = 0
        schedule = null
        birthday = null
        commemorationDay = null
    }

    companion object {
        /**
         * Companion fields are shared through the process, not through the Intent. Each
         * actionStart* call sets them just before startActivity, and initView reads them.
         */
        private var schedule: Schedule? = null

        private var birthday: Birthday? = null

        private var commemorationDay: CommemorationDay? = null

        /**
         * Starting tab index, 0–2, read once by initView.
         */
        private var type = 0

        /**
         * Sets type and schedule but leaves the birthday and commemoration day fields as they are.
         */
        fun actionStartSchedule(activity: Activity, type: Int, schedule: Schedule) {
            this.type = type
            this.schedule = schedule
            activity.startActivity(Intent(activity, AddActivity::class.java))
        }

        /**
         * Sets type and birthday but leaves the other item fields as they are.
         */
        fun actionStartBirthday(activity: Activity, type: Int, birthday: Birthday) {
            this.type = type
            this.birthday = birthday
            activity.startActivity(Intent(activity, AddActivity::class.java))
        }

        /**
         * Sets type and commemorationDay but leaves the other item fields as they are.
         */
        fun actionStartCommemorationDay(activity: Activity,
                                        type: Int,
                                        commemorationDay: CommemorationDay) {
            this.type = type
            this.commemorationDay = commemorationDay
            activity.startActivity(Intent(activity, AddActivity::class.java))
        }
    }
}
