/*
 * Callbacks for per-character input, backspace and completion of an entry.
 */
package app.view.measure.callback

interface TextInputListener {
    fun onCharInput(input: Char)
    fun onBackspace()
    fun onComplete()
}
