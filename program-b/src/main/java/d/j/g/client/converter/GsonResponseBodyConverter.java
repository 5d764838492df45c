/*
 * Parses HTTP response bodies into typed results, first checking the JSON body's status.code for
 * token failures. A code of 403 becomes UnauthorizedException and 417 becomes
 * ExpectationFailedException; both are rethrown unwrapped through propagate, so the Rx retry
 * handlers can recognize them. Any other code lets the TypeAdapter read the same text. The body is
 * always closed.
 */
package d.j.g.client.converter;

import d.j.g.client.exception.ExpectationFailedException;
import d.j.g.client.exception.UnauthorizedException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * @description : 自定义json响应解析器
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> typeAdapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    //解析返回json数据
    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the whole body, so the text is kept once and used for both the status
        // check and the parse.
        String responseBodyString = value.string();
        try {
            int code = 0;
            try {
                JSONObject jo = new JSONObject(responseBodyString);
                JSONObject status = jo.optJSONObject("status");
                // The code stays 0 when the body is not JSON or has no "status" object, because
                // the null lookup throws and the exception is caught.
                code = status.optInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //token失效
            if (code == 403) {
                try {
                    throw new UnauthorizedException("token已失效");
                } catch (UnauthorizedException e) {
                    throw propagate(e);
                }
            } else if (code == 417) {
                try {
                    throw new ExpectationFailedException("token已被踢");
                } catch (ExpectationFailedException e) {
                    throw propagate(e);
                }
            }

            MediaType mediaType = value.contentType();
            Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(responseBodyString.getBytes());
            JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(inputStream, charset));
            // Codes other than 403 and 417, such as 0 or 200, reach this parse.
            return typeAdapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    /**
     * Rethrows the exception unwrapped (convert may declare only IOException), so Retrofit hands it
     * on as it is and TokenRefreshHandler and handleException see its type and code.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> IOException propagate(Throwable e) throws E {
        throw (E) e;
    }
}
