// Stand-in REST server for program B's tests and start command (not part of the product): its own test.
package com.galsania.stubs.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class RestServerTest {
    private final HttpClient http = HttpClient.newHttpClient();

    /** applogin right/wrong, a signed-in call, then an expired token: 403, refreshtoken, old one refused. */
    @Test
    public void loginAndTokenRefresh() throws Exception {
        try (RestServer server = RestServer.start(0)) {
            String platform = server.platformRestUrl();

            JsonObject wrong = post(platform + "mobilelogin/applogin", "{\"loginid\":\"zhangsan\",\"password\":\"nope\",\"deviceinfo\":\"d1\"}", null, 200);
            assertEquals(PlatformApi.WRONG_PASSWORD, wrong.getAsJsonObject("status").get("code").getAsInt());

            JsonObject login = post(platform + "mobilelogin/applogin", "{\"loginid\":\"zhangsan\",\"password\":\"Zs123456\",\"deviceinfo\":\"d1\"}", null, 200);
            assertEquals(1, login.getAsJsonObject("status").get("code").getAsInt());
            JsonObject token = login.getAsJsonObject("custom");
            String access = token.get("access_token").getAsString();

            JsonObject info = post(server.businessRestUrl() + "getuserinfo_guid_v8", "{}", access, 200);
            assertEquals("zhangsan", info.getAsJsonObject("custom").get("loginid").getAsString());

            server.expireTokens("zhangsan");
            post(server.businessRestUrl() + "getuserinfo_guid_v8", "{}", access, 403);

            JsonObject refreshed = post(platform + "mobilelogin/refreshtoken",
                    "{\"refresh_token\":\"" + token.get("refresh_token").getAsString() + "\",\"isforce\":\"1\"}", null, 200);
            String newAccess = refreshed.getAsJsonObject("custom").get("access_token").getAsString();
            post(server.businessRestUrl() + "getuserinfo_guid_v8", "{}", newAccess, 200);
            post(server.businessRestUrl() + "getuserinfo_guid_v8", "{}", access, 403);
        }
    }

    private JsonObject post(String url, String params, String token, int expectedHttp) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString("params=" + URLEncoder.encode(params, StandardCharsets.UTF_8)));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(response.body(), expectedHttp, response.statusCode());
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }
}
