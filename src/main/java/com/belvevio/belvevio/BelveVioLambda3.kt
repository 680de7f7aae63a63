package com.belvevio.belvevio

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Callbacks of the teacher screen: each one starts its work in the screen's coroutine scope.
internal class BelveVioLambda3 : Function3<Any?, Any?, Any?, Any?> {

        }
