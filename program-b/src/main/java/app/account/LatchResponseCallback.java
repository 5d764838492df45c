/*
 * Adapts a ResponseCallback to blocking use: each outcome is written into the shared ApiResult
 * before the latch is counted down, so a thread waiting on the latch can read the result once
 * await returns. A null response is stored as an empty list, so a successful result never carries
 * null data.
 */
package app.account;

import com.google.gson.JsonObject;

import app.net.ApiResult;
import app.core.network.callback.ResponseCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class LatchResponseCallback implements ResponseCallback<List<Map<String, Object>>> {
    public final ApiResult result;
    public final CountDownLatch latch;

    public LatchResponseCallback(MessageRepository repository, ApiResult result, CountDownLatch countDownLatch) {
        this.result = result;
        this.latch = countDownLatch;
    }

    @Override
    public void onResponse(List<Map<String, Object>> response) {
        List<Map<String, Object>> messages;
        if (response == null) {
            messages = Collections.<Map<String, Object>>emptyList();
        } else {
            messages = response;
        }
        this.result.setSuccess(messages);
        this.latch.countDown();
    }

    @Override
    public void onFailure(int error, String msg, JsonObject errorBody) {
        this.result.setFailure(error, msg, errorBody);
        this.latch.countDown();
    }
}
