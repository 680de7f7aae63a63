/*
 * Declares the Retrofit contract between the teacher side of the app and a set of server scripts.
 * Each script serves one feature and is paired with a read call and, usually, with write calls.
 * Reads send the teacher id, and sometimes an exam or student id, as query parameters and decode
 * the whole response into one model. Writes share that script's path, so the server tells add,
 * delete and other actions apart only from what each request carries. Every method is a suspend
 * call; non-2xx replies surface as Retrofit's HttpException and network failures as IOException.
 */
package com.belvevio.belvevio.network

import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.AddAbsenceRequest
import com.belvevio.belvevio.models.AddEffortRequest
import com.belvevio.belvevio.models.AddExamQuestionRequest
import com.belvevio.belvevio.models.AddGradeRequest
import com.belvevio.belvevio.models.AddNegativeRequest
import com.belvevio.belvevio.models.AddParentInteractionRequest
import com.belvevio.belvevio.models.AddScheduleRequest
import com.belvevio.belvevio.models.AddStudentRequest
import com.belvevio.belvevio.models.AddSubjectRequest
import com.belvevio.belvevio.models.AddTopicRequest
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.ChangePasswordRequest
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.ConfirmMeetingRequest
import com.belvevio.belvevio.models.CreateExamRequest
import com.belvevio.belvevio.models.DeleteAbsenceRequest
import com.belvevio.belvevio.models.DeleteEffortRequest
import com.belvevio.belvevio.models.DeleteExamQuestionRequest
import com.belvevio.belvevio.models.DeleteExamRequest
import com.belvevio.belvevio.models.DeleteGradeRequest
import com.belvevio.belvevio.models.DeleteNegativeRequest
import com.belvevio.belvevio.models.DeletePacingRequest
import com.belvevio.belvevio.models.DeleteParentRequest
import com.belvevio.belvevio.models.DeleteScheduleRequest
import com.belvevio.belvevio.models.DeleteStudentRequest
import com.belvevio.belvevio.models.DeleteSubjectRequest
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.EffortResultModel
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.ExamResultsFormData
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.SavePacingRequest
import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherLoginRequest
import com.belvevio.belvevio.models.TeacherRegisterRequest
import com.belvevio.belvevio.models.TeacherRegisterResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.models.TopicResultModel
import com.belvevio.belvevio.models.WarningsFormData

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Relative paths resolve against the Retrofit instance's base URL, so getDashboard(7) becomes GET
 * <base>/api_teacher_dashboard.php?teacher_id=7. Login returns a TeacherResponse, and nothing in
 * this interface carries a token or session header, so every later call identifies the teacher
 * only through the teacherId it is given.
 */
interface TeacherApi {

    // --- Auth ---
    @POST("api_teacher_login.php")
    suspend fun login(@Body loginData: TeacherLoginRequest): TeacherResponse

    @POST("api_teacher_register.php")
    suspend fun register(@Body request: TeacherRegisterRequest): TeacherRegisterResponse

    // --- Dashboard ---
    @GET("api_teacher_dashboard.php")
    suspend fun getDashboard(@Query("teacher_id") teacherId: Int): TeacherDashboardResponse

    // --- Schedule ---
    @GET("api_teacher_schedule.php")
    suspend fun getScheduleData(@Query("teacher_id") teacherId: Int): ScheduleFormData

    /**
     * The add and delete calls post to the same path as the schedule read, so the request body
     * alone decides which action the server takes.
     */
    @POST("api_teacher_schedule.php")
    suspend fun addScheduleRaw(@Body request: AddScheduleRequest): ApiResultModel

    /**
     * Decodes into the generic ApiResultModel, like most writes, so callers must inspect its
     * fields for failure, because a 2xx reply does not throw.
     */
    @POST("api_teacher_schedule.php")
    suspend fun deleteScheduleRaw(@Body request: DeleteScheduleRequest): ApiResultModel

    // --- Messages ---
    @GET("api_teacher_messages.php")
    suspend fun getMessagesData(@Query("teacher_id") teacherId: Int): MessagesFormData
    
    @FormUrlEncoded
    @POST("api_teacher_messages.php")
    suspend fun sendAnnouncementRaw(@Field("action") action: String, @Field("teacher_id") teacherId: Int, @Field("class_id") classId: Int, @Field("message_text") messageText: String): ApiResultModel

    /**
     * Uses the same form layout as sending an announcement but a different field set. Here msg_id
     * picks the announcement and the caller's action string picks the operation.
     */
    @FormUrlEncoded
    @POST("api_teacher_messages.php")
    suspend fun deleteAnnouncementRaw(@Field("action") action: String, @Field("teacher_id") teacherId: Int, @Field("msg_id") msgId: Int): ApiResultModel

    // --- Exams ---
    @GET("api_teacher_exams.php")
    suspend fun getExamsData(@Query("teacher_id") teacherId: Int): ExamsFormData

    /**
     * Creating, deleting and duplicating exams all post to this one exams path with different body
     * types.
     */
    @POST("api_teacher_exams.php")
    suspend fun createExamRaw(@Body request: CreateExamRequest): ApiResultModel

    /**
     * An exam id removed here may still be passed to the question and result reads below, which
     * take it as a query parameter.
     */
    @POST("api_teacher_exams.php")
    suspend fun deleteExamRaw(@Body request: DeleteExamRequest): ApiResultModel

    // --- Students ---
    @GET("api_teacher_students.php")
    suspend fun getStudentsData(@Query("teacher_id") teacherId: Int): StudentsFormData

    /**
     * Adding, deleting and changing a password for students share the students script.
     */
    @POST("api_teacher_students.php")
    suspend fun addStudentRaw(@Body request: AddStudentRequest): ApiResultModel

    /**
     * Deletion is routed by the body type, as with every shared-path write in this interface.
     */
    @POST("api_teacher_students.php")
    suspend fun deleteStudentRaw(@Body request: DeleteStudentRequest): ApiResultModel

    /**
     * Password changes go through the students script rather than a separate endpoint.
     */
    @POST("api_teacher_students.php")
    suspend fun changePasswordRaw(@Body request: ChangePasswordRequest): ApiResultModel

    // --- Subjects ---
    @GET("api_teacher_subjects.php")
    suspend fun getSubjectsData(@Query("teacher_id") teacherId: Int): SubjectsFormData

    /**
     * Subject additions and deletions share one path.
     */
    @POST("api_teacher_subjects.php")
    suspend fun addSubjectRaw(@Body request: AddSubjectRequest): ApiResultModel

    /**
     * A deleted subject's id can still be sent as the subject_id part of uploadMaterialRaw.
     */
    @POST("api_teacher_subjects.php")
    suspend fun deleteSubjectRaw(@Body request: DeleteSubjectRequest): ApiResultModel

    // --- Topics ---
    @POST("api_teacher_topics.php")
    suspend fun addTopicRaw(@Body request: AddTopicRequest): TopicResultModel

    // --- Grades ---
    @GET("api_teacher_grades.php")
    suspend fun getGradesData(@Query("teacher_id") teacherId: Int): GradeFormData

    /**
     * Grades follow the same add/delete-on-one-path pattern.
     */
    @POST("api_teacher_grades.php")
    suspend fun addGradeRaw(@Body request: AddGradeRequest): ApiResultModel

    /**
     * The generic result model must be checked, since a refused deletion can still arrive as HTTP
     * 200.
     */
    @POST("api_teacher_grades.php")
    suspend fun deleteGradeRaw(@Body request: DeleteGradeRequest): ApiResultModel

    // --- Negative ---
    @GET("api_teacher_negative.php")
    suspend fun getNegativeData(@Query("teacher_id") teacherId: Int): NegativeFormData

    /**
     * Negative records share the add/delete routing rule.
     */
    @POST("api_teacher_negative.php")
    suspend fun addNegativeRaw(@Body request: AddNegativeRequest): ApiResultModel

    /**
     * Same routing rule as the add call just above it.
     */
    @POST("api_teacher_negative.php")
    suspend fun deleteNegativeRaw(@Body request: DeleteNegativeRequest): ApiResultModel

    // --- Materials ---
    @GET("api_teacher_materials.php")
    suspend fun getMaterialsData(@Query("teacher_id") teacherId: Int): MaterialsFormData

    /**
     * Form-encoded like the announcement calls, so the action value is not fixed here. For
     * example, deleting material 12 for teacher 3 sends action=<caller
     * value>&teacher_id=3&mat_id=12.
     */
    @FormUrlEncoded
    @POST("api_teacher_materials.php")
    suspend fun deleteMaterialRaw(@Field("action") action: String, @Field("teacher_id") teacherId: Int, @Field("mat_id") matId: Int): ApiResultModel

    /**
     * Sent as multipart/form-data. The file part has no name in its annotation because
     * MultipartBody.Part carries its own name and filename, and Retrofit requires that. Every text
     * field must be wrapped as a RequestBody by the caller, including numeric ids, and none is
     * optional: all seven parts are sent on every upload.
     */
    @Multipart
    @POST("api_teacher_materials.php")
    suspend fun uploadMaterialRaw(
        @Part file: MultipartBody.Part,
        @Part("action") action: RequestBody,
        @Part("teacher_id") teacherId: RequestBody,
        @Part("subject_id") subjectId: RequestBody,
        @Part("topic_id") topicId: RequestBody,
        @Part("material_type") materialType: RequestBody,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody
    ): ApiResultModel

    // --- Warnings ---
    @GET("api_teacher_warnings.php")
    suspend fun getWarningsData(@Query("teacher_id") teacherId: Int): WarningsFormData

    // --- Leaderboard ---
    @GET("api_teacher_leaderboard.php")
    suspend fun getLeaderboardData(@Query("teacher_id") teacherId: Int): LeaderboardFormData

    // --- Parents ---
    @GET("api_teacher_parents.php")
    suspend fun getParentsData(@Query("teacher_id") teacherId: Int): ParentsFormData

    /**
     * Logging a parent interaction, confirming a meeting and deleting an entry all share the
     * parents path.
     */
    @POST("api_teacher_parents.php")
    suspend fun addParentRaw(@Body request: AddParentInteractionRequest): ApiResultModel

    /**
     * Distinguished from the add and delete calls only by the request type.
     */
    @POST("api_teacher_parents.php")
    suspend fun confirmMeetingRaw(@Body request: ConfirmMeetingRequest): ApiResultModel

    /**
     * Deletes through the same parents script as the two calls above.
     */
    @POST("api_teacher_parents.php")
    suspend fun deleteParentRaw(@Body request: DeleteParentRequest): ApiResultModel

    // --- Report Cards ---
    @GET("api_teacher_reportcards.php")
    suspend fun getReportCardsData(@Query("teacher_id") teacherId: Int): ReportCardsFormData

    // --- Absences ---
    @GET("api_teacher_absences.php")
    suspend fun getAbsencesData(@Query("teacher_id") teacherId: Int): AbsenceFormData

    /**
     * Absences use the add/delete-on-one-path pattern.
     */
    @POST("api_teacher_absences.php")
    suspend fun addAbsenceRaw(@Body request: AddAbsenceRequest): ApiResultModel

    /**
     * Same routing rule as the add call just above it.
     */
    @POST("api_teacher_absences.php")
    suspend fun deleteAbsenceRaw(@Body request: DeleteAbsenceRequest): ApiResultModel

    // --- Exam Questions ---
    @GET("api_teacher_exam_questions.php")
    suspend fun getExamQuestionsData(@Query("teacher_id") teacherId: Int, @Query("exam_id") examId: Int): ExamQuestionsFormData

    /**
     * The question read needs both teacher and exam ids, but writes carry whatever their body
     * holds.
     */
    @POST("api_teacher_exam_questions.php")
    suspend fun addExamQuestionRaw(@Body request: AddExamQuestionRequest): ApiResultModel

    /**
     * Posts to the same exam-questions path as the add call.
     */
    @POST("api_teacher_exam_questions.php")
    suspend fun deleteExamQuestionRaw(@Body request: DeleteExamQuestionRequest): ApiResultModel

    // --- Exam Results ---
    @GET("api_teacher_exam_results.php")
    suspend fun getExamResultsData(@Query("teacher_id") teacherId: Int, @Query("exam_id") examId: Int): ExamResultsFormData

    /**
     * The action has a default, so a call that uses it must name every later argument, as in
     * getAudioReviewRaw(teacherId = 1, examId = 4, studentId = 9). That call sends
     * action=get_audio_review with the three ids.
     */
    @GET("api_teacher_exam_results.php")
    suspend fun getAudioReviewRaw(@Query("action") action: String = "get_audio_review", @Query("teacher_id") teacherId: Int, @Query("exam_id") examId: Int, @Query("student_id") studentId: Int): ReviewAudioResponse

    /**
     * Posts to the exams path like create and delete but decodes its own DuplicateExamResponse,
     * not ApiResultModel.
     */
    @POST("api_teacher_exams.php")
    suspend fun duplicateExamApi(@Body request: DuplicateExamRequest): DuplicateExamResponse

    /**
     * Its default action is get_stats, on the same results script as the result read and the audio
     * calls. Passing a different action string would ask the server for something else while still
     * decoding ExamStatsResponse.
     */
    @GET("api_teacher_exam_results.php")
    suspend fun getExamStatsRaw(@Query("action") action: String = "get_stats", @Query("teacher_id") teacherId: Int, @Query("exam_id") examId: Int): ExamStatsResponse

    /**
     * Defaults to action=get_audio, which differs from the audio review action above even though
     * both take the same three ids.
     */
    @GET("api_teacher_exam_results.php")
    suspend fun getPendingAudioAnswersRaw(@Query("action") action: String = "get_audio", @Query("teacher_id") teacherId: Int, @Query("exam_id") examId: Int, @Query("student_id") studentId: Int): PendingAudioResponse

    /**
     * Manual grades are posted to the results script that serves the stats and audio reads.
     */
    @POST("api_teacher_exam_results.php")
    suspend fun submitManualGradeRaw(@Body request: SubmitGradeRequest): ApiResultModel

    // --- Student Groups ---
    @GET("api_teacher_groups.php")
    suspend fun getStudentGroupsRaw(@Query("teacher_id") teacherId: Int): GroupsApiResponse

    /**
     * Saving and deleting groups share the groups path with the read.
     */
    @POST("api_teacher_groups.php")
    suspend fun saveStudentGroupRaw(@Body request: SaveGroupApiRequest): ApiResultModel

    /**
     * Decodes into the generic result model like most writes.
     */
    @POST("api_teacher_groups.php")
    suspend fun deleteStudentGroupRaw(@Body request: DeleteGroupApiRequest): ApiResultModel

    // --- ClassCharts ---
    @GET("api_teacher_classcharts.php")
    suspend fun getClassChartsData(@Query("teacher_id") teacherId: Int): ClassChartsFormData

    // --- Effort ---
    @GET("api_teacher_effort.php")
    suspend fun getEffortData(@Query("teacher_id") teacherId: Int): EffortFormData

    /**
     * Unlike most writes, adding effort decodes into EffortResultModel, so callers get a model
     * specific to this call.
     */
    @POST("api_teacher_effort.php")
    suspend fun addEffortRaw(@Body request: AddEffortRequest): EffortResultModel

    /**
     * Deletion returns the generic model even though the add call does not.
     */
    @POST("api_teacher_effort.php")
    suspend fun deleteEffortRaw(@Body request: DeleteEffortRequest): ApiResultModel

    // --- Smart Growth ---
    @GET("api_teacher_smart_growth.php")
    suspend fun getSmartGrowthDataRaw(@Query("teacher_id") teacherId: Int): SmartGrowthFormData

    // --- Pacing ---
    @POST("api_teacher_pacing.php")
    suspend fun savePacingRaw(@Body request: SavePacingRequest): ApiResultModel

    /**
     * Pacing is saved and deleted through the same path as the read below.
     */
    @POST("api_teacher_pacing.php")
    suspend fun deletePacingRaw(@Body request: DeletePacingRequest): ApiResultModel

    /**
     * The pacing read is declared after its writes, but its query layout matches the other
     * teacher-id reads.
     */
    @GET("api_teacher_pacing.php")
    suspend fun getPacingData(@Query("teacher_id") teacherId: Int): PacingFormData

    // --- Analysis ---
    @GET("api_teacher_analysis.php")
    suspend fun getAnalysisData(@Query("teacher_id") teacherId: Int, @Query("analysis_student") studentId: Int): AnalysisFormData

    // --- Longterm ---
    @GET("api_teacher_longterm.php")
    suspend fun getLongtermData(@Query("teacher_id") teacherId: Int, @Query("longterm_student") studentId: Int): LongtermFormData

    // --- Backup ---
    @GET("api_teacher_backup.php")
    suspend fun triggerBackupRaw(@Query("teacher_id") teacherId: Int): ApiResultModel
}
