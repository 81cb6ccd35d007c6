/*
 * Sets up the process at launch: it initializes MMKV storage and gives each non-main process its
 * own WebView data directory. In the main process only, it also starts Koin, the skin manager,
 * EventBus subscriptions and, when allowed, analytics. A one-second countdown runs on the main
 * looper. A Start event sets the remaining seconds, and each tick posts and stores a Running or
 * Finish state through Config. Idle, Paused and Finished events drop any pending ticks. When the
 * whole process goes to the background while Running, a timer service starts; on return to the
 * foreground a stop event is posted.
 */
package com.kc.memo.sketch.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.kc.memo.sketch.global.SXConfig
import com.kc.memo.sketch.ui.tool.timer.Config
import com.kc.memo.sketch.ui.tool.timer.bean.TimerState
import com.kc.memo.sketch.ui.tool.timer.service.TimerStopService
import com.kc.memo.sketch.ui.tool.timer.service.startTimerService
import com.kc.memo.sketch.utils.ZSChannelUtil
import com.kc.memo.sketch.utils.ZSMmkvUtil
import com.kc.memo.sketch.view.skin.SkinManager
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level

class SXApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Compared with the current process name in onCreate; everything after that check runs only
     * when the two match.
     */
    val PROCESSNAME = "com.kc.memo.sketch"

    /**
     * Seconds left in the countdown, set from Start.duration. It is only read or written on the
     * main thread, because the handler uses the main looper and the subscribers use
     * ThreadMode.MAIN.
     */
    private var time = 0

    private val timerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                // Start queues a tick without clearing earlier ones, so each tick first drops any
                // duplicates to keep a single one-second chain.
                removeMessages(100)
                // Example: a Start of 3 gives Running(2), then Running(1), then Finish(0). The
                // next tick brings time to -1 and returns before rescheduling, which ends the
                // chain.
                time--
                if (time < 0) return
                if (time > 0) {
                    val state = TimerState.Running(time)
                    EventBus.getDefault().post(state)
                    Config.setTimerState(state)
                } else if (time == 0) {
                    Config.setTimerEnd(true)
                    val state = TimerState.Finish(time)
                    Config.setTimerState(state)
                    EventBus.getDefault().post(state)
                    EventBus.getDefault().post(TimerStopService)
                }
                // This is also reached after Finish, so exactly one more tick runs; it takes the
                // negative path above.
                sendEmptyMessageDelayed(100, 1000)
            }
        }
    }

    /**
     * Returns null when /proc cannot be read. TextUtils.equals then fails in onCreate, so the
     * main-process setup is skipped.
     */
    private fun getProcessName(context: Context): String? {
        var processName: String? = null
        // From P on the platform names the process; hosts such as a JVM have no app cmdline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        try {
            BufferedReader(FileReader(File("/proc/self/cmdline"))).use { reader ->
                // cmdline is NUL-padded, so strip control characters as well as spaces
                processName = reader.readLine().trim { it <= ' ' }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return processName
    }

    private fun initConfig() {
        // Both keys hold the same channel string.
        ZSMmkvUtil.set("channel", ZSChannelUtil.getChannel(this))
        ZSMmkvUtil.set("dst_chl", ZSChannelUtil.getChannel(this))
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so classes from secondary dex files can load before onCreate.
        MultiDex.install(base)
    }

    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        //防止此应用因系统字体大小设置而打乱应用原UI
        if (resources.configuration.fontScale != 1f) {
            // The replacement configuration has every field at its default, not just fontScale. It
            // is applied on each call while the scale differs from 1.
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    fun initSdk() {
        // preInit is called before init, and both use the same channel.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ZSChannelUtil.getChannel(this))

        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY", ZSChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //开启应用内统计数据
        UMConfigure.setProcessEvent(true)


        registerActivityLifecycleCallbacks(this)

        return
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        //防止此应用因系统字体大小设置而打乱应用原UI
        if (newConfig.fontScale != 1f) {
            // Reading the property runs the getResources override above, which resets the scale.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code run later in onCreate can read CONTEXT; reading it earlier
        // throws.
        CONTEXT = applicationContext
        MMKV.initialize(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                // WebView data directories cannot be shared between processes, so each secondary
                // process gets a suffix named after itself.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // 检查当前进程是否是主进程
        // 如果不是主进程，直接返回
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }


        // Reached only in the main process.
        startKoin {
            // Koin 2.1's INFO level times module loading with a kotlin.time API that today's Kotlin
            // runtime no longer has, so only errors are logged.
            androidLogger(Level.ERROR)
            androidContext(this@SXApplication)
            // 加载模块
            modules(appModule)
        }

        SkinManager.getInstance().init(this)

        // Needed for the timer @Subscribe methods below to receive events.
        EventBus.getDefault().register(this);
        // The app's foreground and background hooks below follow the whole process.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        initConfig()
        // Analytics start only after the user has agreed, or when the channel name begins with
        // "lm".
        if (SXConfig.isAgree() || ZSChannelUtil.getChannel(this).startsWith("lm")) {
            initSdk()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
        // Stores Idle and stops ticking. The time field keeps its value until the next Start
        // overwrites it.
        Config.setTimerState(state)
        timerHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Undoes the registrations made in onCreate and stops any pending tick.
     */
    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        stopKoin()
        timerHandler.removeCallbacksAndMessages(null)
        super.onTerminate()
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Start) {
        time = state.duration
        // A new countdown has not ended yet, so the screen must not reset it on opening.
        Config.setTimerEnd(false)
        // Any tick already queued is not removed here; the removeMessages call in the handler
        // collapses the two chains into one.
        timerHandler.sendEmptyMessageDelayed(100, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finished) {
        Config.setTimerState(state)
        timerHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerState.Pause) {
        // Pause is re-posted as Paused with the same duration, and the Paused subscriber below
        // stores it. Ticking resumes only when a new Start arrives.
        EventBus.getDefault().post(TimerState.Paused(event.duration))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Paused) {
        Config.setTimerState(state)
        timerHandler.removeCallbacksAndMessages(null)
    }

    //监听手机返回桌面与应用
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        //应用回到前台
        EventBus.getDefault().post(TimerStopService)
    }

    /**
     * Only a Running state starts the service; Paused, Finish or Idle leave it off.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        //应用进入后台，如果定时器已经启动，即启动定时器服务
        if (Config.getTimerState() is TimerState.Running) {
            startTimerService(this)
        }
    }

    companion object {
        /**
         * Application-wide context. It is backed by Delegates.notNull, so reading it before
         * onCreate assigns it throws IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

}
