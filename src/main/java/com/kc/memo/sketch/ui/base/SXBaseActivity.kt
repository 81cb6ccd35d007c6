package com.kc.memo.sketch.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.kc.memo.sketch.utils.ZSActivityUtil

/**
 * Base of the app's screens: sets the layout, then lets the screen set up its views and data.
 * Every screen is kept in ZSActivityUtil's stack while it lives.
 */
abstract class SXBaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZSActivityUtil.getInstance().addActivity(this)
        beforeLayout()
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    /** Runs after super.onCreate and before the layout is set. */
    protected open fun beforeLayout() {}

    override fun onDestroy() {
        ZSActivityUtil.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
