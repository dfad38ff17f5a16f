/*
 * Receives an asynchronous result as either a typed value or an error message.
 */
package com.elvetor.fivestarchicken.service.listner

interface listnerCallback<T> {
    fun onSuccess(data: T)
    fun onFail(errorMessage: String)
}
