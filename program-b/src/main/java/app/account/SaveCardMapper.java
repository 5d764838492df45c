/*
 * Turns each incoming string into MobileApi's submitOrderResult request, which also carries the
 * owner guid fixed in the constructor.
 */
package app.account;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import app.api.MobileApi;

public class SaveCardMapper implements io.reactivex.functions.Function<String, io.reactivex.ObservableSource<BaseData<JsonObject>>> {
    public final String ownerGuid;

    public SaveCardMapper(CardRepository cardRepository, String ownerguid) {
        this.ownerGuid = ownerguid;
    }

    @Override
    public io.reactivex.ObservableSource<BaseData<JsonObject>> apply(String s) throws Exception {
        return MobileApi.submitOrderResult(s, ownerGuid);
    }
}
