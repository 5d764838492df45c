/*
 * Holds one log line with its priority and tag, and compares entries by value.
 */
package app.log2

class LogEntry(
    val priority: Int,

    val tag: String?,

    var message: String
) {
    override fun toString(): String {
        return "ECLogBean(priority=$priority, tag=$tag, message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntry) return false

        if (priority != other.priority) return false
        if (tag != other.tag) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // A null tag hashes as 0, so entries with null tags still hash consistently with equals.
        var result = priority
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + message.hashCode()
        return result
    }

}
