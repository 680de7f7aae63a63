// Stand-in for the school-portal server (https://school-portal.example/ and school-api.example),
// which can't be had: a small HTTP server on 127.0.0.1 with an in-memory store. It answers the
// app's api_teacher_*.php calls: JSON, form and multipart bodies, dispatch by path and `action`,
// writes answered as {success, error}. It is also the licence server and always refuses: register
// answers 403 and no account can log in (401). Tests and tries put a teacher and a class into the
// store in code (Store.addTeacher / addClass); the app never can.
package portal

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class PortalServer(port: Int = 0) {
    val store = Store()
    /** Lowest app version code that may log in; lower ones get 426 with [updateUrl]. */
    var minVersion = 1
    var updateUrl = "https://school-portal.example/app/latest.apk"
    /** Uploaded materials are kept here and served at /uploads/<name>. */
    val uploads: File = kotlin.io.path.createTempDirectory("portal-uploads").toFile()

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val endpoints = mutableMapOf<String, (Request) -> Reply>()
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "portal").apply { isDaemon = true } }
        authEndpoints()
        rosterEndpoints()
        recordsEndpoints()
        dashboardEndpoints()
        reportsEndpoints()
        planningEndpoints()
        examEndpoints()
        outreachEndpoints()
        groupsAndGrowthEndpoints()
    }

    fun endpoint(name: String, handler: (Request) -> Reply) {
        endpoints["api_teacher_$name.php"] = handler
    }

    fun start(): PortalServer = apply { http.start() }
    fun stop() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val reply = try {
            if (path.startsWith("uploads/")) {
                val file = File(uploads, path.removePrefix("uploads/"))
                if (file.isFile) Reply(200, file.readBytes()) else Reply(404, mapOf("error" to "not_found"))
            } else {
                val handler = endpoints[path] ?: return exchange.send(Reply(404, mapOf("error" to "not_found")))
                synchronized(store) { handler(Request.read(exchange)) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, mapOf("success" to false, "error" to "db_error"))
        }
        exchange.send(reply)
    }

    private fun HttpExchange.send(reply: Reply) {
        val bytes = reply.body as? ByteArray ?: gson.toJson(reply.body).toByteArray()
        responseHeaders.add("Content-Type", if (reply.body is ByteArray) "application/octet-stream" else "application/json; charset=utf-8")
        sendResponseHeaders(reply.status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    companion object {
        val gson = Gson()
    }
}

class Reply(val status: Int, val body: Any?)

fun ok(vararg extra: Pair<String, Any?>) = Reply(200, mapOf("success" to true, *extra))
fun refuse(error: String) = Reply(200, mapOf("success" to false, "error" to error))
fun data(body: Map<String, Any?>) = Reply(200, body)

/** A request's fields from its query, its JSON, form or multipart body, and its uploaded files. */
class Request(val query: Map<String, String>, val fields: JsonObject, val files: Map<String, Upload>) {
    class Upload(val fileName: String, val bytes: ByteArray)

    private fun raw(name: String): JsonElement? = fields.get(name)?.takeUnless { it.isJsonNull }
        ?: query[name]?.let { com.google.gson.JsonPrimitive(it) }

    fun str(name: String): String = raw(name)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }?.trim() ?: ""
    fun int(name: String): Int = str(name).toDoubleOrNull()?.toInt() ?: 0
    fun double(name: String): Double? = str(name).toDoubleOrNull()
    fun bool(name: String): Boolean? = raw(name)?.let { if (it.isJsonPrimitive && it.asJsonPrimitive.isBoolean) it.asBoolean else null }
    fun list(name: String): List<JsonElement> = raw(name)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()
    val action: String get() = str("action")
    val teacherId: Int get() = int("teacher_id")

    companion object {
        fun read(exchange: HttpExchange): Request {
            val query = decodeForm(exchange.requestURI.rawQuery ?: "")
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val body = exchange.requestBody.readBytes()
            val fields = JsonObject()
            val files = mutableMapOf<String, Upload>()
            when {
                body.isEmpty() -> Unit
                type.startsWith("application/json") ->
                    JsonParser.parseString(String(body)).asJsonObject.entrySet().forEach { fields.add(it.key, it.value) }
                type.startsWith("application/x-www-form-urlencoded") ->
                    decodeForm(String(body)).forEach { (k, v) -> fields.addProperty(k, v) }
                type.startsWith("multipart/form-data") ->
                    readMultipart(body, type.substringAfter("boundary=").trim('"'), fields, files)
            }
            return Request(query, fields, files)
        }

        private fun decodeForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

        /** Splits a multipart body on its boundary; bytes pass through ISO-8859-1 unchanged. */
        private fun readMultipart(body: ByteArray, boundary: String, fields: JsonObject, files: MutableMap<String, Upload>) {
            val text = String(body, Charsets.ISO_8859_1)
            for (part in text.split("--$boundary").drop(1)) {
                if (part.startsWith("--")) break
                val headers = part.substringBefore("\r\n\r\n")
                val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: continue
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (fileName != null) files[name] = Upload(String(fileName.toByteArray(Charsets.ISO_8859_1)), content)
                else fields.addProperty(name, String(content))
            }
        }
    }
}
