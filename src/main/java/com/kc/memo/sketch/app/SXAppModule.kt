/*
 * Koin modules binding the schedule and feedback view models to singleton repositories, a DAO and
 * a Retrofit client.
 */
package com.kc.memo.sketch.app

import com.kc.memo.sketch.api.SXRetrofitClient
import com.kc.memo.sketch.vm.FeedbackViewModelSX
import com.kc.memo.sketch.vm.ScheduleModelKJSX
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repository.ScheduleRepository
import repository.FeedbackRepository
import com.kc.memo.sketch.dao.SXScheduleDaoBean

//定义 DI 模块，列出所有依赖
val viewModelModule = module {
    // Each get() is resolved by type from the singles in repositoryModule.
    viewModel { ScheduleModelKJSX(get()) }
    viewModel { FeedbackViewModelSX(get()) }
}

val repositoryModule = module {
    single { SXScheduleDaoBean() }
    single { ScheduleRepository() }
    single { SXRetrofitClient(1) }
    single { FeedbackRepository(get()) }
}

/**
 * Load both modules together so the view models' get() calls can resolve.
 */
val appModule = listOf(viewModelModule, repositoryModule)
