/*
 * Forwards a feedback bean to the Retrofit service's suspend call and returns its response
 * unchanged.
 */
package repository

import com.kc.memo.sketch.api.SXBaseResponse
import com.kc.memo.sketch.api.SXRetrofitClient
import com.kc.memo.sketch.bean.SXFeedbackBean

class FeedbackRepository(private val client: SXRetrofitClient) {
    suspend fun submitFeedback(bean: SXFeedbackBean): SXBaseResponse<Any> = client.service.submitFeedback(bean)
}
