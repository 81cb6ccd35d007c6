/*
 * Exposes schedule storage to the UI through LiveData fields backed by a ScheduleRepository. Each
 * method first replaces its LiveData field with a new instance, then starts a viewModelScope
 * coroutine that waits for the repository call and writes the result or the caller's key event
 * into that new instance. Observers must subscribe to the field after calling a method, because
 * one attached to an earlier instance never receives the value.
 */
package com.kc.memo.sketch.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.vm.base.SXBaseViewModel
import kotlinx.coroutines.launch
import repository.ScheduleRepository

class ScheduleModelKJSX(private val scheduleRepository: ScheduleRepository) : SXBaseViewModel() {

    var schedules = MutableLiveData<List<SXScheduleDaoBean>>()
    var schedule = MutableLiveData<SXScheduleDaoBean?>()
    var keyEventState = MutableLiveData<String>()

    var timestamp = MutableLiveData<Long>()

    fun insertSchedule(
        bean: SXScheduleDaoBean, keyEvent: String
    ) = launchUI {
        // each call starts with new LiveData instances
        keyEventState = MutableLiveData<String>()
        timestamp = MutableLiveData<Long>()
        viewModelScope.launch {
            scheduleRepository.insertSchedule(bean)
            // This runs only after the insert returns, so an observer that sees keyEvent knows the
            // write has finished; viewModelScope runs on the main thread, which assigning value
            // requires.
            keyEventState.value = keyEvent
        }
    }

    fun queryScheduleByTime(startDayTime: Long, endDayTime: Long) = launchUI {
        schedules = MutableLiveData<List<SXScheduleDaoBean>>()
        viewModelScope.launch {
            schedules.value = scheduleRepository.queryScheduleByTime(startDayTime, endDayTime)
        }
    }

    fun updateSchedule(
        bean: SXScheduleDaoBean, keyEvent: String
    ) = launchUI {
        keyEventState = MutableLiveData<String>()
        viewModelScope.launch {
            scheduleRepository.updateSchedule(bean)
            // The key event is echoed back only once the update completes.
            keyEventState.value = keyEvent
        }
    }

    fun querySchedule(id: Int) = launchUI {
        schedule = MutableLiveData<SXScheduleDaoBean?>()
        viewModelScope.launch {
            schedule.value = scheduleRepository.querySchedule(id)
        }
    }

    fun deleteSchedule(
        bean: SXScheduleDaoBean, keyEvent: String
    ) = launchUI {
        keyEventState = MutableLiveData<String>()
        viewModelScope.launch {
            scheduleRepository.deleteSchedule(bean)
            // The key event is emitted only after the delete finishes.
            keyEventState.value = keyEvent
        }
    }
}
