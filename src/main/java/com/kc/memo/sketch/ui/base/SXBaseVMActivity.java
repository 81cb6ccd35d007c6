package com.kc.memo.sketch.ui.base;

import androidx.lifecycle.ViewModel;

/**
 * A screen with a view model. The view model comes from initVM before the layout's views are set
 * up, so click handlers set in initView can use it; startObserve then subscribes to it.
 * Java, so that both {@code mViewModel} and {@code getMViewModel()} reach it from Kotlin callers.
 */
public abstract class SXBaseVMActivity<VM extends ViewModel> extends SXBaseActivity {

    public VM mViewModel;

    public VM getMViewModel() {
        return mViewModel;
    }

    public abstract VM initVM();

    public abstract void startObserve();

    @Override
    protected void beforeLayout() {
        mViewModel = initVM();
        startObserve();
    }
}
