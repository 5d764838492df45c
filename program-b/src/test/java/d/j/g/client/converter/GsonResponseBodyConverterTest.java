/*
 * Feeds two platform-style JSON bodies through a GsonResponseBodyConverter built on a plain Gson
 * JsonObject adapter. A body whose status code is 1 comes back as a JsonObject, and its
 * custom.tablist is then read into TabsBean items. A body whose status code is 403 makes convert
 * throw UnauthorizedException.
 */
package d.j.g.client.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.bean.TabsBean;

import d.j.g.client.exception.UnauthorizedException;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every REST call of program B reads the platform's answer through this converter. */
@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {

    /**
     * Both bodies are declared as UTF-8 JSON, so the Chinese tab name decodes intact.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Test
    public void platformAnswerComesBackAsTheDeclaredType() throws Exception {
        Gson gson = new Gson();
        // The adapter passed in fixes the result type, so here convert yields a JsonObject.
        GsonResponseBodyConverter<JsonObject> converter =
                new GsonResponseBodyConverter<>(gson, gson.getAdapter(JsonObject.class));

        JsonObject answer = converter.convert(ResponseBody.create(JSON,
                "{\"status\":{\"code\":1,\"text\":\"\"},\"custom\":{\"tablist\":"
                        + "[{\"tabguid\":\"t1\",\"name\":\"工作台\",\"type\":\"0\",\"ismaindefault\":1}]}}"));
        // The anonymous TypeToken carries the generic List<TabsBean> type, which Gson cannot get
        // from a class literal.
        List<TabsBean> tabs = gson.fromJson(answer.getAsJsonObject("custom").get("tablist"),
                new TypeToken<List<TabsBean>>() { }.getType());
        assertEquals("工作台", tabs.get(0).name);
        assertEquals(1, tabs.get(0).ismaindefault);

        // an expired token (403) is thrown at the caller as it is, for the token handler to refresh it
        assertThrows(UnauthorizedException.class, () -> converter.convert(ResponseBody.create(JSON,
                "{\"status\":{\"code\":403,\"text\":\"token\"}}")));
    }
}
