/*
 * Sets up, for each test, a running portal server seeded with one teacher and one class, and
 * launches the app signed in as that teacher. The property set in init points the client at the
 * server before any request is made. post and get call the teacher endpoints over HTTP with this
 * teacher's id, and addStudent and addSubject use them to read back the new row's id. start sets
 * activity, so reading activity before start throws, and open calls start and then drives the UI
 * by its visible texts.
 */
package com.belvevio.belvevio

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.belvevio.belvevio.models.TeacherResponse
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import portal.PortalServer
import portal.int

/**
 * The state behind a login: the server stand-in with a teacher and the teacher's class, put there
 * in code, and the app's client pointed at it. Tests post their data through the server's own
 * endpoints, as the app would.
 */
class SignedIn {
    val server = PortalServer().start()
    val teacher: TeacherResponse
    val classId: Int
    lateinit var activity: MainActivity

    init {
        // Set in init, so it is in place before start builds the activity and before any request.
        System.setProperty("school.portal.url", server.url)
        val row = server.store.addTeacher("سارا احمدی", "sara", "دبستان نمونه")
        // Rebuilt from the stored row's id with the same name and school, because start hands this
        // object to BelveVio.
        teacher = TeacherResponse(row.int("id"), "سارا احمدی", "دبستان نمونه")
        // Every student and subject the helpers below add goes into this one class.
        classId = server.store.addClass(teacher.id, "پنجم الف").int("id")
    }

    private val http = OkHttpClient()

    /** POSTs [fields] (with this teacher's id) as JSON to api_teacher_[endpoint].php. */
    fun post(endpoint: String, vararg fields: Pair<String, Any?>): JsonObject {
        val body = JsonObject().apply {
            addProperty("teacher_id", teacher.id)
            // Each value goes through the server's Gson, so lists become JSON arrays and null
            // becomes JSON null. A field named teacher_id would replace the one set above.
            fields.forEach { (k, v) -> add(k, PortalServer.gson.toJsonTree(v)) }
        }
        // The endpoint name is appended directly to server.url, so "students" gives
        // …api_teacher_students.php and server.url has to end in a slash.
        val request = Request.Builder().url("${server.url}api_teacher_$endpoint.php")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // Every status is parsed the same way. A body that is not a JSON object throws, and a
        // missing body fails the !! check.
        return http.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** GETs api_teacher_[endpoint].php for this teacher. */
    fun get(endpoint: String, query: String = ""): JsonObject {
        // query is appended as it stands after teacher_id, so it has to begin with &, as in
        // "&class_id=3".
        val request = Request.Builder().url("${server.url}api_teacher_$endpoint.php?teacher_id=${teacher.id}$query").build()
        return http.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    fun addStudent(name: String, nationalId: String): Int {
        post("students", "action" to "add", "student_name" to name, "national_id" to nationalId,
            "class_id" to classId, "password" to "1234")
        // The add reply is ignored. The id comes from the last entry of the listing, so this
        // relies on the newest student being listed last.
        return get("students")["students"].asJsonArray.last().asJsonObject["id"].asInt
    }

    fun addSubject(name: String): Int {
        post("subjects", "action" to "add", "subject_name" to name, "class_id" to classId)
        // Like addStudent, this takes the last subject in the listing as the new one.
        return get("subjects")["subjects"].asJsonArray.last().asJsonObject["id"].asInt
    }

    /** Starts the app signed in as [teacher], on the dashboard. */
    fun start(): Screen {
        // setup() takes the activity through create, start and resume. setContent then replaces
        // MainActivity's own content with BelveVio for this teacher.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.setContent { BelveVio(teacher) }
        return Screen(activity).also { screen ->
            screen.idle()
            // Waiting for the dashboard text means no click lands on a half-built screen.
            screen.waitFor("the dashboard") { screen.has("برنامه امروز") }
        }
    }

    /**
     * Starts the signed-in app and opens the section titled [title] as a user does: from its
     * dashboard tile, or [fromMenu] from the side menu.
     */
    fun open(title: String, fromMenu: Boolean = false): Screen {
        val screen = start()
        if (!fromMenu) {
            screen.click(title, exact = true)
            return screen
        }
        screen.click("منو")
        fun logout() = screen.nodes().lastOrNull { "خروج از حساب" in screen.textsOf(it) }
        // The menu counts as fully open once its logout row is wider than 250. A missing row
        // counts as width 0.
        screen.waitFor("the menu to slide in") { (logout()?.boundsInRoot?.width ?: 0f) > 250f }
        // Only the menu's own rows count: the dashboard's tiles lie under it.
        val panel = logout()!!.boundsInRoot
        // The menu's list is the last scrollable node whose centre lies within the logout row's
        // horizontal span. The dashboard's scrollables outside that span are skipped.
        val list = screen.nodes().last {
            it.boundsInRoot.center.x in panel.left..panel.right && it.config.contains(SemanticsActions.ScrollBy)
        }
        // Checks parents recursively, so a node at any depth under the list counts.
        fun inList(n: SemanticsNode): Boolean = n.parent?.let { it.id == list.id || inList(it) } ?: false
        repeat(10) {
            // Only rows lying wholly above the logout row are taken, which keeps out rows the list
            // has scrolled under it.
            val item = screen.nodes().lastOrNull { inList(it) && it.boundsInRoot.bottom < panel.top && title in screen.textsOf(it) }
            if (item != null) return screen.also { it.tap(item) }
            // Each try scrolls by a third of the logout row's top; with the row at 1500 that is
            // 500 per step. After ten misses the title is treated as absent.
            with(screen) { list.scrollBy(panel.top / 3) }
        }
        error("'$title' is not in the menu")
    }
}
