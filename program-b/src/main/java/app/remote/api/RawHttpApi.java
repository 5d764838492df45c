package app.remote.api;

import k.ResponseBody;

import n.Call;
import n.b0.GET;
import n.b0.Url;

public interface RawHttpApi {
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
