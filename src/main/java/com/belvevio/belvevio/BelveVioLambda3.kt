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
             * Takes only context, response and one state. No service or id is passed, so task66
             * and task67 work from the response alone.
             */
            private fun invokeLambda248_121_120(scope: CoroutineScope, context: Context, response: TeacherResponse, state: MutableState<Any?>) {
                scope.launch { task66(context, response, state) }
            }

            private fun invokeLambda248_123_122(scope: CoroutineScope, context: Context, response: TeacherResponse, state: MutableState<Any?>) {
                scope.launch { task67(context, response, state) }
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
