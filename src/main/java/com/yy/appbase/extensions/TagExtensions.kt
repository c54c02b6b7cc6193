package com.yy.appbase.extensions

/** Log tag of an object: its class's simple name. */
val Any.TAG: String
    get() = javaClass.simpleName
