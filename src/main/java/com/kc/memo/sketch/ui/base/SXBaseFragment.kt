package com.kc.memo.sketch.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: inflates setLayoutResId, then, once the view exists, lets the
 * fragment set up its views (initView) and its data (initData).
 */
abstract class SXBaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        beforeInit()
        initView()
        initData()
    }

    /** Runs once the view exists, before initView. */
    protected open fun beforeInit() {}
}
