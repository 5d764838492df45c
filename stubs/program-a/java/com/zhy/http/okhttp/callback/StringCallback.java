// Stand-in for okhttputils' StringCallback (com.zhy:okhttputils is not served): receives the body
// text of a finished request, or the error that stopped it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
