package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.auth.ResponseAuth
import retrofit2.Call
import retrofit2.http.POST

interface AuthService {
    /**
     * A new access token for the app (client credentials grant).
     */
    @POST("oauth/token?grant_type=client_credentials")
    fun getAuth(): Call<ResponseAuth>
}
