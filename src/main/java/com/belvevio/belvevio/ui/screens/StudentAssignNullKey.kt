package com.belvevio.belvevio.ui.screens

import kotlin.jvm.internal.Lambda

// Default content type: no type for any item.
private object StudentAssignNullKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Returns null for every student row.
     */
    override fun invoke(item: Any?): Nothing? = null
}
