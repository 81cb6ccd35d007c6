/*
 * Gives ViewModels a helper that runs suspend blocks in viewModelScope.
 */
package com.kc.memo.sketch.vm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class SXBaseViewModel: ViewModel(), LifecycleObserver {

    /**
     * Returns the launched Job; the block is cancelled automatically when the ViewModel is
     * cleared.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch { block() }
}
