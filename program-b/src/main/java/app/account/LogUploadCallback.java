/*
 * Takes the result of encrypting one log file's text, uploads the encrypted "result" string as the
 * "log" field, and deletes the file only after that upload succeeds. Both outcomes of the
 * encryption call count down the latch hideLaunch waits on, so its wait covers the encryption
 * step, not the upload.
 */
package app.account;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import app.api.MobileApi;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class LogUploadCallback implements ResponseCallback<JsonObject> {
    private final LaunchManager launchManager;
    private final File file;
    private final CountDownLatch latch;

    public LogUploadCallback(LaunchManager launchManager, File logFile, CountDownLatch latch) {
        this.launchManager = launchManager;
        this.file = logFile;
        this.latch = latch;
    }

    @Override
    public void onResponse(JsonObject response) {
        // The finally releases the latch even when "result" is missing or reading it throws;
        // otherwise hideLaunch would stay blocked on this file.
        try {
            if (response != null && response.has("result")) {
                String encryptstring = response.get("result").getAsString();
                Map<String, String> params = new HashMap<>(1);
                params.put("log", encryptstring);
                io.reactivex.Observable<BaseData<String>> observable = MobileApi.uploadLog(params);
                if (observable != null) {
                    observable.subscribe(new BaseObserver<String>() {

                        @Override
                        public void handleSuccess(String res) {
                            launchManager.deleteFile(file);
                        }

                        // A failed upload keeps the file, so it is read and sent again on a later
                        // pass.
                        @Override
                        public void handleFailure(int code, String msg, JsonObject data) {

                        }
                    });
                }
            }
        } finally {
            latch.countDown();
        }
    }

    @Override
    public void onFailure(int code, String msg, JsonObject data) {
        latch.countDown();
    }
}
