/*
 * Hosts four bottom tabs (home, month view, mine, tool) that share one container, framr_layout,
 * and swap among four fragments created on first use. setDefaultFragment, reached from initView,
 * puts the home fragment in at start. initData wires each tab's click so that one transaction
 * hides every fragment created so far, adds the chosen one on its first visit or shows it
 * afterwards, and recolors the tab icons and labels. onCreate hands null to the base class so no
 * saved fragment state is restored. The back key must be pressed twice within two seconds to close
 * the activity.
 */
package com.kc.memo.sketch.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.home.HomeFragmentSX
import com.kc.memo.sketch.ui.mine.MineFragment
import com.kc.memo.sketch.ui.monthview.MonthViewFragmentSX
import com.kc.memo.sketch.ui.tool.ToolFragment

class MainActivitySX : SXBaseActivity() {
    /**
     * Time in ms of the last back press that showed the exit hint; at 0 the first press always
     * shows the hint.
     */
    private var firstTime: Long = 0

    /**
     * Each tab fragment stays null until its tab is first chosen; after that the same instance is
     * hidden and shown instead of being recreated.
     */
    var homeFragment: HomeFragmentSX?=null
    var mineFragment: MineFragment?=null
    var monthViewFragment: MonthViewFragmentSX?=null
    var toolFragment: ToolFragment?=null


    /**
     * Queues a hide for each fragment created so far and skips null ones, which were never added;
     * the caller then adds or shows the selected fragment in the same transaction before
     * committing.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        homeFragment?.let {
            transaction.hide(it)
        }
        monthViewFragment?.let {
            transaction.hide(it)
        }
        mineFragment?.let {
            transaction.hide(it)
        }
        toolFragment?.let {
            transaction.hide(it)
        }
    }

    /**
     * activity默认显示首页
     */
    private fun setDefaultFragment() {
        // Assigning homeFragment here makes a later home-tab click show this instance rather than
        // add a second one.
        homeFragment = HomeFragmentSX()
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home_selected)
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.framr_layout, homeFragment!!).commit()
    }

    /**
     * 更新底部tab
     */
    private fun updateDefault() {
        // Resets all four tabs to the unselected icon and color; each click handler calls this
        // first and then marks only its own tab as selected.
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_month_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_mine_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_tool_normal)
    }

    override fun initData() {
        //首页
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            updateDefault()
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            // A first visit adds the fragment to the container; later visits only show it again,
            // keeping its state. The other three handlers follow the same pattern for their own
            // fragments.
            if (homeFragment == null) {
                homeFragment = HomeFragmentSX()
                transaction.add(R.id.framr_layout, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home_selected)
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            updateDefault()
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            if (monthViewFragment == null) {
                monthViewFragment = MonthViewFragmentSX()
                transaction.add(R.id.framr_layout, monthViewFragment!!)
            } else {
                transaction.show(monthViewFragment!!)
            }
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_month_selected)
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_selected))
            transaction.commit()
        }
        //我的
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            updateDefault()
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            if (mineFragment == null) {
                mineFragment = MineFragment()
                transaction.add(R.id.framr_layout, mineFragment!!)
            } else {
                transaction.show(mineFragment!!)
            }
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_mine_selected)
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_selected))
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            updateDefault()
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            if (toolFragment == null) {
                toolFragment = ToolFragment()
                transaction.add(R.id.framr_layout, toolFragment!!)
            } else {
                transaction.show(toolFragment!!)
            }
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_tool_selected)
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_selected))
            transaction.commit()
        }
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // A press more than 2000 ms after the last hint shows the hint again and restarts the
        // window; for example, presses at t=5000 and t=6500 finish the activity, while presses at
        // 5000 and 7500 show the hint twice.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        setDefaultFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tabs are created anew below, so the old instance's fragments are not handed back.
        super.onCreate(null)
    }

    /**
     * This layout must contain the framr_layout container and the ll_, iv_ and tv_ tab views
     * looked up in this class.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }
}
