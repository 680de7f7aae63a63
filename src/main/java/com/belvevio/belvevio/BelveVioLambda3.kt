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

            private fun invokeLambda248_44_43(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, name: String, nationalId: String, value: Int, password: String) {
                scope.launch { task24(service, response, name, nationalId, value, password, firstState, secondState, thirdState, fourthState, fifthState, sixthState, scope, seventhState, eighthState) }
            }

            private fun invokeLambda248_46_45(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task25(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            private fun invokeLambda248_48_47(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, value: Int, newPassword: String) {
                // Unlike the other service wrappers, task26 is not given the scope, only the four
                // states.
                scope.launch { task26(service, response, value, newPassword, firstState, secondState, thirdState, fourthState) }
            }

            private fun invokeLambda248_57_56(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, value: Int, reason: String) {
                scope.launch { task31(service, response, value, reason, firstState, secondState, thirdState, fourthState, fifthState, sixthState, scope, seventhState, eighthState) }
            }

            private fun invokeLambda248_59_58(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task32(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            private fun invokeLambda248_68_67(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, value: Int, type: String, message: String) {
                scope.launch { task37(service, response, value, type, message, firstState, secondState, thirdState, fourthState, fifthState, sixthState, scope, seventhState, eighthState) }
            }

            private fun invokeLambda248_70_69(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task38(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            private fun invokeLambda248_72_71(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task39(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            private fun invokeLambda248_81_80(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, value: Int, message: String) {
                // Here scope sits between fifthState and sixthState, one place earlier than in the
                // eight-state wrappers.
                scope.launch { task44(service, response, value, message, firstState, secondState, thirdState, fourthState, fifthState, scope, sixthState, seventhState) }
            }

            private fun invokeLambda248_83_82(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task45(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            /**
             * onComplete is forwarded to task51 before the states, and scope follows firstState.
             */
            private fun invokeLambda248_94_93(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, value: Int, topicName: String, onComplete: (Any?) -> Unit) {
                scope.launch { task51(service, response, value, topicName, onComplete, firstState, scope, secondState, thirdState) }
            }

            /**
             * context is passed to task50 first and fileUri second, the reverse of this wrapper's
             * parameter order, so both must move together if either signature changes.
             */
            private fun invokeLambda248_92_91(scope: CoroutineScope, context: Context, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, fileUri: Uri, firstValue: Int, secondValue: Int, type: String, title: String, desc: String) {
                scope.launch { task50(context, fileUri, service, response, firstValue, secondValue, type, title, desc, firstState, secondState, thirdState, fourthState, fifthState, sixthState, scope, seventhState, eighthState) }
            }

            private fun invokeLambda248_96_95(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task52(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            private fun invokeLambda248_105_104(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, name: String, value: Int) {
                scope.launch { task57(service, response, name, value, firstState, secondState, thirdState, fourthState, fifthState, scope, sixthState, seventhState) }
            }

            private fun invokeLambda248_107_106(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, value: Int) {
                scope.launch { task58(service, response, value, firstState, secondState, thirdState, fourthState, scope, fifthState, sixthState) }
            }

            /**
             * Six integers come before topics, and their order is positional only: swapping any
             * two here or in task97 compiles but changes the request. scope sits between
             * fifthState and sixthState.
             */
            private fun invokeLambda248_181_180(scope: CoroutineScope, service: TeacherApiService, response: TeacherResponse, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, firstValue: Int, secondValue: Int, thirdValue: Int, fourthValue: Int, fifthValue: Int, sixthValue: Int, topics: String) {
                scope.launch { task97(service, response, firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, topics, firstState, secondState, thirdState, fourthState, fifthState, scope, sixthState, seventhState) }
            }
        }
