package com.elvetor.dashdii.helper

/**
 * Preference keys, the merchant and channel ids sent to the server, and activity request codes.
 */
object PREFs {
    const val myprofile = "myprofile"
    const val facebookLogin = "facebookLogin"
    const val allowNotification = "allowNotification"
    const val isFirstComing = "isFirstComing"
    const val differentTime = "differentTime"
    const val accesstoken = "accesstoken"

    const val merchantID = "1"
    const val channel = "APP"

    const val HISTORY_CODE = 7001
    const val PROMOTION_CODE = 7002
}
