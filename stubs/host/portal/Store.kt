// Part of the school-portal stand-in (see PortalServer.kt): its in-memory store. Each table is a
// list of rows; a row is a map of column to value with a unique "id".
package portal

typealias Row = MutableMap<String, Any?>

fun Row.int(column: String): Int = (this[column] as? Number)?.toInt() ?: 0
fun Row.str(column: String): String = this[column]?.toString() ?: ""

class Store {
    private val tables = mutableMapOf<String, MutableList<Row>>()
    private var nextId = 1

    @Synchronized
    fun table(name: String): MutableList<Row> = tables.getOrPut(name) { mutableListOf() }

    @Synchronized
    fun insert(table: String, vararg columns: Pair<String, Any?>): Row {
        val row: Row = mutableMapOf("id" to nextId++, *columns)
        table(table) += row
        return row
    }

    fun find(table: String, id: Int): Row? = table(table).firstOrNull { it.int("id") == id }

    /** The state behind a login, which only registration makes on the real server. */
    fun addTeacher(name: String, username: String, schoolName: String): Row =
        insert("teachers", "name" to name, "username" to username, "school_name" to schoolName)

    fun addClass(teacherId: Int, className: String): Row =
        insert("classes", "teacher_id" to teacherId, "class_name" to className)

    /** The teacher's own rows, for backups. */
    fun rowsOf(teacherId: Int): Map<String, List<Row>> =
        tables.filterKeys { it != "backups" }.mapValues { (_, rows) -> rows.filter { it["teacher_id"] == teacherId } }.filterValues { it.isNotEmpty() }
}
