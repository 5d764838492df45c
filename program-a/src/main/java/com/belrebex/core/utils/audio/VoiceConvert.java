/*
 * Turns a recorded audio file into text through a single shared AipSpeech client. getInstance
 * creates the one VoiceConvert on first use, and its constructor sets the client's timeouts.
 * getVoiceContent wraps the recognition call in an Observable that emits the joined transcript and
 * completes, or signals an error.
 */
package com.belrebex.core.utils.audio;

import com.baidu.aip.speech.AipSpeech;
import com.belrebex.base.core.exception.AceException;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceConvert {

    /**
     * Credentials passed to the AipSpeech constructor in init; every call made by this class uses
     * them.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";


    private AipSpeech client = null;
    private static VoiceConvert instance;

    private VoiceConvert(){
        init();
    }

    private void init(){
        // 初始化一个AipSpeech
        client = new AipSpeech(APP_ID, API_KEY, SECRET_KEY);
        // 可选：设置网络连接参数
        client.setConnectionTimeoutInMillis(2000);
        // The client waits up to 2 s to connect and up to 60 s on socket reads, so one recognition
        // call can block for about a minute.
        client.setSocketTimeoutInMillis(60000);
    }

    public static VoiceConvert getInstance(){
        // The outer check skips locking once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second one.
        if (instance == null){
            synchronized (VoiceConvert.class){
                if (instance == null){
                    instance = new VoiceConvert();
                }
            }
        }
        return instance;
    }

    /**
     * 语音转文字
     */
    public Observable<String> getVoiceContent(String path){
        // The network call runs only when subscribed, once per subscriber, and blocks whichever
        // thread the subscription runs on.
        return Observable.create(emitter -> {
            // Sends the file as "amr" audio at an 8000 Hz sample rate, with no extra options.
            JSONObject res = client.asr(path,"amr",8000,null);
            try {
                // A response without "err_msg" yields an empty string from optString, so it takes
                // the error branch.
                if (res.optString("err_msg").contains("success")){
                    JSONArray array = res.getJSONArray("result");
                    StringBuilder content = new StringBuilder();
                    if (array != null){
                        for (int i = 0 ; i < array.length(); i++) {
                            // Result entries are joined with no separator, e.g. ["ab","cd"] emits
                            // "abcd".
                            content.append(array.get(i));
                        }
                    }
                    emitter.onNext(content.toString());
                    emitter.onComplete();
                }else {
                    emitter.onError(new AceException("转换失败"));
                }
            } catch (JSONException e) {
                emitter.onError(e);
            }

        });
    }

}
