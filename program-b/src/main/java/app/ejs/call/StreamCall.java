/*
 * Kotlin Function0 that hands its stored JSONObject to StreamApi.asObject, discards that call's
 * result, and returns the same object.
 */
package app.ejs.call;

import com.quaralia.ejs.api.StreamApi;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class StreamCall implements Function0 {
    public final JSONObject json;

    public StreamCall(JSONObject json) {
        this.json = json;
    }

    @Override
    public final Object invoke() {
        StreamApi.asObject(json);
        return json;
    }
}
