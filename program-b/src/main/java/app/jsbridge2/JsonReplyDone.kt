package app.jsbridge2

import com.google.gson.JsonObject

/**
 * Replies success with an empty result (the "done" answer of the login and role callbacks).
 */
fun ((JsonObject) -> Unit).replyDone() {
    this.invoke(JsonResponses.done())
}
