/*
 * Turns raw bridge messages from a web page into request objects, and turns native replies into
 * JavaScript or JSON that carries the result back to the page. Most reply builders first let an
 * optional convert service take over and return its own string. Otherwise they wrap the id, JSON
 * and iframe id in a response object, serialise it with Gson and log it. parseRequest expands
 * storage-key messages through resolveStorageRequest, URL-decodes them, and then cuts the
 * protocol, host port, action and JSON parameters out with the regexes below.
 */
package app.jsbridge2

import app.logging.Logger
import app.service2.ServiceLocator
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.domain.ECJsResponse
import com.quaralia.ec.serviceprovider.IECJsConvertServiceProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder

object JsCallbackBuilder {

    /** Callers written against a singleton accessor reach the object through this. */
    @JvmField
    val instance: JsCallbackBuilder = this

    /**
     * Looked up once, when the object is initialised; when it is null, every method takes its
     * default path.
     */
    private val convertService =
        ServiceLocator.findService(IECJsConvertServiceProvider::class.java)

    private val protocolRegex = Regex("://(\\w*?):")
    /**
     * The greedy ".*" runs to the last "/" in the message, but parseRequest keeps only the text
     * between the first ":" and the next "/", so "://abc:123/act" still yields "123".
     */
    private val hostPortRegex = Regex("://(\\w*):(\\d.*)/")
    /**
     * Matches up to the line end; parseRequest cuts it at the first "?" and keeps what follows the
     * last "/", so "://abc:123/act?{...}" yields "act".
     */
    private val hostPortPathRegex = Regex("://(\\w*):(\\d.*)/(.*)?")
    /**
     * Everything from the first "{" up to the end of the line is taken as the JSON parameters.
     */
    private val jsonParamRegex = Regex("\\{(.*)")

    /**
     * Returns a "javascript:" URL. An empty or null iframeUuid calls
     * JSBridge._handleMessageFromNative and any other value calls JSBridge._handlePostMessage. A
     * null responseJson is sent as an empty object, so the page always receives an object.
     */
    fun buildCallbackScript(responseId: String, responseJson: JsonObject?, iframeUuid: String?): String {

        // When the service claims this response, its string is returned as it is, with no handler
        // chosen and no response object built.
        convertService?.let { service ->
            if (service.needInterceptResponseConcat(responseId, responseJson)) {
                val customResponse = service.concatResponse(responseId, responseJson)
                (timber.log.Timber.tag("EC_CustomJsCallback")).d(Logger.formatter.format(customResponse))
                return customResponse
            }
        }

        val response = ECJsResponse(responseId, responseJson ?: JsonObject(), iframeUuid)
        val responseString = Gson().toJson(response)

        (timber.log.Timber.tag("EC_JsCallback")).d(Logger.formatter.format(response))

        val handler = if (iframeUuid.isNullOrEmpty()) {
            "JSBridge._handleMessageFromNative"
        } else {
            "JSBridge._handlePostMessage"
        }

        return "javascript:$handler($responseString)"
    }

    /**
     * A message without the prefix passes through unchanged. Otherwise the JSON after the first
     * "?" is parsed, each entry of its storageKey array is looked up in StorageKeys.keyMap, and
     * the results are joined. With a map of a to "x" and b to "y", {"storageKey":["a","b"]} gives
     * "xy". A payload without storageKey gives an empty string.
     */
    fun resolveStorageRequest(raw: String): String {

        if (!raw.startsWith("EpointJSBridge://veryLongString?")) {
            return raw
        }

        val json = raw.substringAfter("?")
        val builder = StringBuilder()

        // Invalid JSON, a storageKey that is not an array, or empty JSON text (Gson returns null,
        // so has() throws) all end here and return raw.
        return try {
            val payload = Gson().fromJson(json, JsonObject::class.java)
            if (payload.has("storageKey")) {
                payload["storageKey"].asJsonArray.forEach {
                    builder.append(StorageKeys.keyMap[it.asString])
                }
            }
            builder.toString()
        } catch (e: Exception) {
            // Unparseable payload: keep the original message
            raw
        }
    }

    /**
     * Same as buildCallbackScript, except that the global _handleParamCallbackMessageFromNative is
     * always called, whatever iframeUuid is; iframeUuid is still carried inside the response.
     */
    fun buildParamCallbackScript(responseId: String, responseJson: JsonObject?, iframeUuid: String?): String {

        convertService?.let { service ->
            if (service.needInterceptResponseConcat(responseId, responseJson)) {
                val customResponse = service.concatResponse(responseId, responseJson)
                (timber.log.Timber.tag("EC_CustomJsCallback_Params")).d(Logger.formatter.format(customResponse))
                return customResponse
            }
        }

        val response = ECJsResponse(responseId, responseJson ?: JsonObject(), iframeUuid)
        val responseString = Gson().toJson(response)

        (timber.log.Timber.tag("EC_JsCallback_Params")).d(Logger.formatter.format(response))

        return "javascript:_handleParamCallbackMessageFromNative($responseString)"
    }

    /**
     * The convert service is asked first, even for a null message. Without interception, only
     * non-empty messages that start with "EpointJSBridge" produce a request; every other message
     * gives null.
     */
    fun parseRequest(rawMessage: String?): ECJsRequest? {

        convertService?.let { service ->
            if (service.needInterceptRequestConvert(rawMessage)) {
                return service.convertRequest(rawMessage)
            }
        }

        return if (!rawMessage.isNullOrEmpty() && rawMessage.startsWith("EpointJSBridge")) {

            var message = resolveStorageRequest(rawMessage)

            // URLDecoder throws on malformed "%" sequences; the message is then parsed as it
            // stands. Decoding also turns "+" into a space.
            try {
                message = URLDecoder.decode(message, "utf-8")
            } catch (_: Exception) {}

            // Split the bridge URL into its parts and the trailing JSON parameters
            val protocol = protocolRegex.find(message)?.value
                ?.substringBeforeLast(":")
                ?.substringAfterLast("://")

            val hostPort = hostPortRegex.find(message)?.value
                ?.substringAfter("://")
                ?.substringAfter(":")
                ?.substringBefore("/")

            val action = hostPortPathRegex.find(message)?.value
                ?.substringBefore("?")
                ?.substringAfterLast("/")

            val jsonString = jsonParamRegex.find(message)?.value
            // When the JSON cannot be parsed, the stack trace is printed and params is null, but
            // the request is still built from the URL parts.
            val jsonParam =
                if (jsonString.isNullOrEmpty()) null
                else try {
                    JsonParser.parseString(jsonString).asJsonObject
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

            val callbackParams = hashMapOf<String, String>()
            jsonParam?.keySet()?.forEach { key ->
                try {
                    val value = jsonParam[key]?.asString
                    if (value != null && value.startsWith("JSBridgeParamForCallback://")) {
                        callbackParams[key] =
                            value.replace("JSBridgeParamForCallback://", "")
                    }
                } catch (_: Exception) {}
            }

            val callbackIframeUUid =
                jsonParam?.get("callbackIframeUUid")?.asString

            ECJsRequest(
                protocol,
                action,
                hostPort,
                params = jsonParam,
                iframePort = callbackIframeUUid,
                extraCallbackPorts = callbackParams
            )

        } else {
            null
        }
    }

    /**
     * Uses the same interception, but returns the bare JSON string with no "javascript:" wrapper.
     */
    fun buildWeexCallbackScript(responseId: String, responseJson: JsonObject?, iframeUuid: String?): String {

        convertService?.let { service ->
            if (service.needInterceptResponseConcat(responseId, responseJson)) {
                val customResponse = service.concatResponse(responseId, responseJson)
                (timber.log.Timber.tag("EC_CustomJsCallback")).d(Logger.formatter.format(customResponse))
                return customResponse
            }
        }

        val response = ECJsResponse(responseId, responseJson ?: JsonObject(), iframeUuid)
        val responseString = Gson().toJson(response)

        (timber.log.Timber.tag("EC_WeexJsCallback")).d(Logger.formatter.format(response))

        return responseString
    }

    /**
     * The convert service is not consulted here. Gson turns responseJson into a plain map, and
     * numbers inside it become Double. A null responseJson gives null responseData.
     */
    fun buildWeexCallbackMap(responseId: String, responseJson: JsonObject?, iframeUuid: String?): Map<String, Any?> {

        val responseMap = hashMapOf(
            "responseId" to responseId,
            "responseData" to Gson().fromJson(responseJson, HashMap<String, Any?>().javaClass),
            "iframeUuid" to iframeUuid
        )

        (timber.log.Timber.tag("EC_WeexJsCallback")).d(Logger.formatter.format(responseMap))

        return responseMap
    }
}
