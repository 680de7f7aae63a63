/*
 * Asks the teacher API to delete one student group, suspending until the call returns.
 */
package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.network.TeacherApiService

suspend fun deleteStudentGroup(api: TeacherApiService, teacherId: Int, deleteId: Long) {
    api.deleteStudentGroupApi(teacherId, deleteId)
}
