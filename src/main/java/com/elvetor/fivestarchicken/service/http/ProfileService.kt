/*
 * Declares the member account requests. Login, register, e-mail check and password reset all
 * answer with the ProfileUser wrapper. Password change and the profile and address updates are
 * PUTs on member/{id} paths, each with its own response type. Each request returns a Call; through
 * HttpProvider's callback executor, enqueue callbacks run on the main thread.
 */
package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.change_pass.RequestChangePassword
import com.elvetor.fivestarchicken.dao.change_pass.ResponseChangePassword
import com.elvetor.fivestarchicken.dao.forgot.RequestForgotPassword
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAddress
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAll
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateAddress
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateProfileAll
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.dao.register.RequestRegister
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ProfileService {
    /**
     * By e-mail and password, or by Facebook id (the server makes the member the first time).
     */
    @POST("member/login")
    fun login(@Body body: RequestLogin): Call<ProfileUser>

    /**
     * Sends the RequestRegister built over both register pages; the answer has the same
     * ProfileUser shape as a login answer.
     */
    @POST("member/register")
    fun register(@Body body: RequestRegister): Call<ProfileUser>

    /**
     * The profile of the member with this e-mail; an error for an unknown e-mail.
     */
    @GET("member/verify-email")
    fun verifyEmail(@Query("email") email: String): Call<ProfileUser>

    /**
     * Sends the e-mail, the new password twice and the verification code; the answer is a
     * ProfileUser.
     */
    @POST("member/reset-password")
    fun forgotPass(@Body body: RequestForgotPassword): Call<ProfileUser>

    /**
     * Retrofit puts userId into {id}; the body goes as JSON through Gson.
     */
    @PUT("member/{id}/password")
    fun changePassword(@Path("id") userId: String, @Body body: RequestChangePassword): Call<ResponseChangePassword>

    /**
     * Replaces the member's profile fields at member/{id}; the answer uses its own type, not
     * ProfileUser.
     */
    @PUT("member/{id}")
    fun updateProfileAll(@Path("id") id: String, @Body body: RequestUpdateProfileAll): Call<ResponseUpdateProfileAll>

    /**
     * Updates only the address part of member {id}; the answer has its own type.
     */
    @PUT("member/{id}/address")
    fun updateProfileAddress(@Path("id") userId: String, @Body body: RequestUpdateProfileAddress): Call<ResponseUpdateAddress>
}
