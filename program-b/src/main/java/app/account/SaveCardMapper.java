package app.account;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import app.api.MobileApi;

/**
 * Maps the joined card-id string to the submit request for a fixed owner.
 */
public class SaveCardMapper implements e.a.a0.f_2<String, e.a.q<BaseData<JsonObject>>> {
    public final String ownerGuid;

    public SaveCardMapper(CardRepository cardRepository, String ownerguid) {
        this.ownerGuid = ownerguid;
    }

    @Override
    public e.a.q<BaseData<JsonObject>> apply(String s) throws Exception {
        return MobileApi.submitOrderResult(s, ownerGuid);
    }
}
