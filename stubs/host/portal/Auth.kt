// Part of the school-portal stand-in (see PortalServer.kt): login, registration and the daily
// backup. As a licence server it always refuses: no licence exists, so registration answers 403,
// and no account can exist, so login answers 401.
package portal

fun PortalServer.authEndpoints() {
    endpoint("login") { req ->
        val version = req.str("app_version_code").ifEmpty { req.str("current_version") }.toIntOrNull() ?: 0
        when {
            req.str("username").isEmpty() || req.str("password").isEmpty() -> Reply(400, mapOf("error" to "empty_fields"))
            version < minVersion -> Reply(426, mapOf("update_url" to updateUrl))
            else -> Reply(401, mapOf("error" to "invalid_credentials"))
        }
    }
    endpoint("register") { req ->
        val required = listOf("teacher_name", "username", "password", "school_name", "grade_level", "license_code")
        if (required.any { req.str(it).isEmpty() }) Reply(400, mapOf("success" to false, "error" to "empty_fields"))
        else Reply(403, mapOf("success" to false, "error" to "invalid_license"))
    }
    endpoint("backup") { req ->
        store.insert("backups", "teacher_id" to req.teacherId, "dump" to PortalServer.gson.toJson(store.rowsOf(req.teacherId)))
        ok()
    }
}
