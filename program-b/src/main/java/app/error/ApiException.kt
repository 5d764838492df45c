/*
 * An exception that always carries an integer code; its data payload has a private setter, so it
 * is set only through the code, message and data constructor and stays null otherwise.
 */
package app.error

open class ApiException : Exception {
    val code: Int
    var data: Any? = null
        private set

    constructor(code: Int) : super() {
        this.code = code
    }

    constructor(code: Int, message: String?) : super(message) {
        this.code = code
    }

    constructor(code: Int, cause: Throwable?) : super(cause) {
        this.code = code
    }

    constructor(code: Int, message: String?, cause: Throwable?) : super(message, cause) {
        this.code = code
    }

    constructor(code: Int, message: String?, data: Any?) : super(message) {
        this.code = code
        this.data = data
    }
}
