package com.elvetor.fivestarchicken.service.http

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.extension.isNetworkConnected
import com.elvetor.fivestarchicken.helper.PrefProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails every call with NoInternetExcaption while there is no network, and sends the stored
 * access token ("bearer <token>") as the Authorization header once one is stored.
 */
class HttpLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isNetworkConnected()) throw NoInternetExcaption()
        val token = PrefProvider.get().getString(PREFs.accesstoken)
        val request = if (token.isEmpty()) chain.request()
        else chain.request().newBuilder().header("Authorization", token).build()
        return chain.proceed(request)
    }
}
