package com.yy.appbase.extension

/** True only for a non-null true. */
fun isTrue(value: Boolean?): Boolean = value == true
