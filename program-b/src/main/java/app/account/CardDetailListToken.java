package app.account;

import com.quaralia.app.bean.CardDetailBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for deserializing a list of CardDetailBean; the constructor argument is ignored.
 */
public class CardDetailListToken extends TypeToken<List<CardDetailBean>> {
    // The owning model is passed in but not used.
    public CardDetailListToken(PortalRepository model) {}
}
