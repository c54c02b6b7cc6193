package com.yy.appbase.extensions

/** Log tag of an object: its class's simple name. */
fun Any.getTAG(): String = javaClass.simpleName
