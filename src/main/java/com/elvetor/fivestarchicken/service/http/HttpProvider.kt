/*
 * Gives out each backend service interface as a Retrofit proxy over one shared setup. Every
 * service uses the same OkHttp client, so each request passes through HttpLogInterceptor for the
 * network check and the token header, and bodies are read and written with Gson. The RxJava2
 * adapter also lets service methods return observables besides Call.
 */
package com.elvetor.fivestarchicken.service.http

import androidx.core.content.ContextCompat
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.helper.Contextor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Hands out the Retrofit services of the backend. The client is built once, on first use, with the
 * base URL from the base_url string resource; callbacks run on the main thread.
 */
class HttpProvider {

    /**
     * This block runs on the first service request, so Contextor.init must already have run; the
     * base URL is read only at that moment.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(Contextor.get().context.getString(R.string.base_url))
            .client(OkHttpClient.Builder().addInterceptor(HttpLogInterceptor()).build())
            .callbackExecutor(ContextCompat.getMainExecutor(Contextor.get().context))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Each call makes a new proxy from the shared Retrofit; keeping one or fetching it again
     * reaches the same client.
     */
    fun authService(): AuthService = retrofit.create(AuthService::class.java)

    fun profileService(): ProfileService = retrofit.create(ProfileService::class.java)

    fun addressService(): AddressService = retrofit.create(AddressService::class.java)

    fun newService(): NewsService = retrofit.create(NewsService::class.java)

    fun bannerService(): BannerService = retrofit.create(BannerService::class.java)

    fun campaignService(): CampaignService = retrofit.create(CampaignService::class.java)

    fun campaignServiceOnlylist(): CampaignListService = retrofit.create(CampaignListService::class.java)

    fun nearmeService(): NearMeService = retrofit.create(NearMeService::class.java)

    companion object {

        private var instance: HttpProvider? = null

        // The instance is made on the first get and then kept, so every caller shares one
        // Retrofit.
        fun get(): HttpProvider {
            if (instance == null) {
                instance = HttpProvider()
            }
            return instance!!
        }
    }
}
