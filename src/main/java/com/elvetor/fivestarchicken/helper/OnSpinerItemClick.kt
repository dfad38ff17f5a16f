package com.elvetor.fivestarchicken.helper

interface OnSpinerItemClick {

    fun onClick(item: String, position: Int)
}
