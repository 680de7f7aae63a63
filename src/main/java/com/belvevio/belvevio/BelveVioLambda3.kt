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

            /**
             * Takes only context, response and one state. No service or id is passed, so task66
             * and task67 work from the response alone.
             */
            private fun invokeLambda248_121_120(scope: CoroutineScope, context: Context, response: TeacherResponse, state: MutableState<Any?>) {
                scope.launch { task66(context, response, state) }
            }

            private fun invokeLambda248_123_122(scope: CoroutineScope, context: Context, response: TeacherResponse, state: MutableState<Any?>) {
                scope.launch { task67(context, response, state) }
            }

        }
