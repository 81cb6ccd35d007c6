package com.kc.memo.sketch.api

import com.kc.memo.sketch.R
import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.bean.SXFeedbackBean
import com.kc.memo.sketch.bean.SXUpdateBean
import com.kc.memo.sketch.bean.SXUpdateRequest
import com.kc.memo.sketch.utils.ZSMmkvUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** What the app's server answers: code 200 means success, data the payload. */
class SXBaseResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}

interface SXApiService {
    /** The config entry named by the request's configKey (the update information). */
    @POST("config/get")
    suspend fun getUpdate(@Body request: SXUpdateRequest): SXBaseResponse<SXUpdateBean>

    @POST("feedback/submit")
    suspend fun submitFeedback(@Body bean: SXFeedbackBean): SXBaseResponse<Any>
}

/**
 * The client of the app's server. Its address is a setting: the MMKV key "api_base_url" when it
 * is set, else the string resource api_base_url.
 */
class SXRetrofitClient(type: Int) {
    val service: SXApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SXApiService::class.java)

    companion object {
        const val BASE_URL_KEY = "api_base_url"

        fun baseUrl(): String = ZSMmkvUtil.getString(BASE_URL_KEY)?.takeIf { it.isNotEmpty() }
            ?: SXApplication.CONTEXT.getString(R.string.api_base_url)
    }
}
