/*
 * Functional interface that lets a lambda receive a picked spinner item's text and position.
 */
package com.elvetor.fivestarchicken.helper

fun interface OnSpinerItemClick {

    fun onClick(item: String, position: Int)
}
