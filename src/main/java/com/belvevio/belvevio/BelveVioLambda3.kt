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
             * The wrapper returns as soon as the coroutine is launched. task3 runs in scope, so it
             * is cancelled with that scope and never blocks the caller. The scope is also handed
             * to task3, after sixthState, so it can start follow-up work with the same lifetime.
             */
            private fun invokeLambda248_5_4(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, firstValue: Int, secondValue: Int, thirdValue: Int, level: String, desc: String, feedback: String, date: String) {
                // Arguments are reordered here: values and strings come before the states, and
                // scope sits between sixthState and seventhState. Any change to task3's parameters
                // must keep these positions matched.
                scope.launch { task3(service, response, firstValue, secondValue, thirdValue, level, desc, feedback, date, firstState, secondState, thirdState, fourthState, fifthState, sixthState, scope, seventhState, eighthState) }
            }

            /**
             * Same pattern for the single-id actions. In task4, as in task11, task19, task25,
             * task32, task38, task39, task45, task52 and task58, scope is passed between
             * fourthState and fifthState.
             */
            private fun invokeLambda248_7_6(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task4(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            /**
             * onResult is forwarded untouched. When it is called, and from which thread, depends
             * only on task5.
             */
            private fun invokeLambda248_9_8(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, value: Int, name: String, onResult: (Any?) -> Unit) {
                scope.launch { task5(service, response, value, name, onResult, firstState, scope, secondState, thirdState) }
            }

            private fun invokeLambda248_18_17(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, ninthState: MutableState<Any?>, value: Int, date: String, day: String) {
                scope.launch { task10(service, response, value, date, day, firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState, scope, eighthState, ninthState) }
            }

            private fun invokeLambda248_20_19(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task11(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            /**
             * No service reaches task12. It gets only the context, the response, the target
             * student name and one state.
             */
            private fun invokeLambda248_22_21(scope: CoroutineScope, context: Context, response: TeacherResponse, state: MutableState<Any?>, targetStudentName: String) {
                scope.launch { task12(context, response, targetStudentName, state) }
            }

            private fun invokeLambda248_24_23(scope: CoroutineScope, context: Context, response: TeacherResponse, state: MutableState<Any?>, targetStudentName: String) {
                scope.launch { task13(context, response, targetStudentName, state) }
            }

            /**
             * onResult takes three values and is forwarded to task18 ahead of all eight states.
             */
            private fun invokeLambda248_33_32(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, firstValue: Int, secondValue: Int, reason: String, onResult: (Any?, Any?, Any?) -> Unit) {
                scope.launch { task18(service, response, firstValue, secondValue, reason, onResult, firstState, secondState, thirdState, fourthState, fifthState, sixthState, scope, seventhState, eighthState) }
            }

            private fun invokeLambda248_35_34(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task19(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            private fun invokeLambda248_57_56(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, value: Int, reason: String) {
                scope.launch { task31(service, response, value, reason, firstState, secondState, thirdState, fourthState, fifthState, sixthState, scope, seventhState, eighthState) }
            }

            private fun invokeLambda248_59_58(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task32(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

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
