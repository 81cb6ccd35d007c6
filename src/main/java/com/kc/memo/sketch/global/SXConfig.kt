/*
 * Holds app-wide constant keys and keeps the user's agreement-accepted flag under AGREEMENT_STATUS
 * in the CONFIG_NAME store through ZSSPUtils; saveAgreement writes it and isAgree reads it back.
 */
package com.kc.memo.sketch.global

import com.kc.memo.sketch.utils.ZSSPUtils

/**
 * Configs
 */
object SXConfig {
    const val APP_SOURCE: String = "sxbwl"

    const val appNotifa = "zy"
    const val CONFIG_NAME = "app_config"
    const val AGREEMENT_STATUS = "agreement_status"
    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"


    /**
     * The default is false, so an unset flag counts as not agreed.
     */
    fun isAgree():Boolean{
        return ZSSPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS,false)
    }

    fun saveAgreement(agree:Boolean){
        ZSSPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS,agree)
    }
}
