package com.elvetor.fivestarchicken.service.http

import java.io.IOException

/**
 * Thrown by HttpLogInterceptor when there is no network. An IOException, so Retrofit hands it to
 * onFailure, where errormessage() picks the no-internet text.
 */
class NoInternetExcaption : IOException("No internet connection")
