package com.yy.appbase.extensions

/** True when the text is neither null nor empty. */
fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
