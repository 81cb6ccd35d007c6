/*
 * Runs the submission inside launchUI and turns every outcome into one message. A code of 200
 * gives the thanks text, any other code gives the server's msg or a fallback, and any exception
 * gives the network hint.
 */
package com.kc.memo.sketch.vm

import androidx.lifecycle.MutableLiveData
import com.kc.memo.sketch.bean.SXFeedbackBean
import com.kc.memo.sketch.vm.base.SXBaseViewModel
import repository.FeedbackRepository

/** Sends feedback; resultLiveData gets the message to show for the outcome. */
class FeedbackViewModelSX(private val feedbackRepository: FeedbackRepository) : SXBaseViewModel() {

    val resultLiveData = MutableLiveData<String>()

    fun submitFeedback(bean: SXFeedbackBean) = launchUI {
        resultLiveData.value = try {
            val response = feedbackRepository.submitFeedback(bean)
            if (response.code == 200) "提交成功，感谢您的反馈" else (response.msg ?: "提交失败")
        } catch (e: Exception) {
            "提交失败，请检查网络"
        }
    }
}
