package com.kc.memo.sketch.ui.base;

import androidx.lifecycle.ViewModel;

/**
 * A fragment with a view model, which initVM supplies before initView runs; startObserve then
 * subscribes to it. Java, so that subclasses may declare initVM's result nullable or not.
 */
public abstract class SXBaseVMFragment<VM extends ViewModel> extends SXBaseFragment {

    public VM mViewModel;

    public VM getMViewModel() {
        return mViewModel;
    }

    public abstract VM initVM();

    public abstract void startObserve();

    @Override
    protected void beforeInit() {
        mViewModel = initVM();
        startObserve();
    }
}
