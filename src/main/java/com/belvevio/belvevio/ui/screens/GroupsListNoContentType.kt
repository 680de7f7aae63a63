package com.belvevio.belvevio.ui.screens

import kotlin.jvm.internal.Lambda

// Default content type: no type for any item.
private object GroupsListNoContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Ignores its argument, so every group item gets null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
