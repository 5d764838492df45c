/*
 * Implements PortalContract by turning MobileApi responses into portal, card and application
 * lists. Each load method returns an Observable on the io scheduler, so nothing runs until it is
 * subscribed; a BaseTransformer's parseData then reads the JsonObject with one shared Gson.
 * Results are also kept in fields that the getters return. loadPortals fills cachedPortals.
 * loadPortalCards and loadCardPairs each shift the current cardDetails into previousCardDetails
 * before replacing it. Raw responses are written to JsonStore under keys built from the signed-in
 * user's loginid, and the quick-start list is read back from ConfigStore.
 */
package app.account;

import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.api.MobileApi;
import app.callback.PortalContract;
import app.image.util.JsonStore;
import app.common.ConfigStore;
import app.net.observer.BaseTransformer;
import app.service2.ServiceLocator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PortalRepository implements PortalContract {

    public static final String NO_VALUE = null;
    /**
     * Volatile because parseData writes it on an io thread while getCachedPortalBeans may be
     * called from another; savePortals can also replace it.
     */
    public volatile List<PortalBean> cachedPortals;
    /**
     * Latest parsed card list; previousCardDetails below holds the list it replaced.
     */
    public List<CardDetailBean> cardDetails;
    public List<CardDetailBean> previousCardDetails;
    public ICommonInfoProvider infoProvider;
    public final Gson gson;

    public PortalRepository() {
        infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        gson = new Gson();
    }

    /**
     * Static accessor the anonymous transformers use to reach infoProvider through
     * PortalRepository.this.
     */
    public static ICommonInfoProvider getInfoProvider(PortalRepository repository) {
        return repository.infoProvider;
    }

    @Override
    public io.reactivex.Observable<List<PortalBean>> loadPortals(final String mode, final String portalGuid) {

        return MobileApi.setDefaultPortal(mode, portalGuid).compose(new BaseTransformer<JsonObject, List<PortalBean>>() {
            @Override
            public List<PortalBean> parseData(JsonObject jsonObject) throws Exception {
                String loginId = PortalRepository.getInfoProvider(PortalRepository.this).getUserInfo().optString("loginid");
                JsonElement jsonElement = jsonObject.get("portal");
                // A portalGuid of "1" selects the single key, anything else the all key; for
                // example mode "m" and loginid "u7" give "portal_single_mu7" or "portal_all_mu7".
                if (TextUtils.equals(portalGuid, "1")) {
                    JsonStore.saveJsonArray("portal_single_" + mode + loginId, jsonElement);
                } else {
                    JsonStore.saveJsonArray("portal_all_" + mode + loginId, jsonElement);
                }
                // Requires "portal" to be a JSON array; if it is missing or of another type this
                // line throws and cachedPortals keeps its old value.
                JsonArray milestonesArray = jsonElement.getAsJsonArray();
                PortalRepository.this.cachedPortals = gson.fromJson(milestonesArray, new TypeToken<List<PortalBean>>() {
                }.getType());
                return PortalRepository.this.cachedPortals;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public io.reactivex.Observable<List<ApplicationBean>> loadApplications(String guid, CardDetailBean cardDetailBean) {
        return MobileApi.addPortalCard(guid, cardDetailBean).compose(
                new BaseTransformer<JsonObject, List<ApplicationBean>>() {
                    @Override
                    public List<ApplicationBean> parseData(JsonObject jsonObject) throws Exception {
                        List<ApplicationBean> applications;
                        // A missing or malformed "list" is logged and turned into an empty list,
                        // so this step never fails for subscribers.
                        try {
                            JsonArray milestonesArray = jsonObject.get("list").getAsJsonArray();
                            applications = gson.fromJson(milestonesArray, new TypeToken<List<ApplicationBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            applications = new ArrayList<>();
                        }
                        return applications;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());

    }

    @Override
    public io.reactivex.Observable<Pair<List<CardDetailBean>, Boolean>> loadPortalCards(final String mode, final String portalGuid) {
        return MobileApi.getTabDetail(mode, portalGuid).compose(new BaseTransformer<JsonObject, Pair<List<CardDetailBean>, Boolean>>() {
            @Override
            public Pair<List<CardDetailBean>, Boolean> parseData(JsonObject jsonObject) throws Exception {
                // A portalDel of "1" short-circuits to an empty list paired with a null Boolean,
                // without touching the stores or the card fields.
                if (jsonObject.has("portalDel") && TextUtils.equals("1", jsonObject.get("portalDel").getAsString())) {
                    return new Pair<List<CardDetailBean>, Boolean>(
                            new ArrayList<CardDetailBean>(), null
                    );
                } else {
                    // The key is formatted from loginid then mode, e.g.
                    // "showing_protalguid_u7_m？"; loadCardPairs builds its key with the same
                    // pattern.
                    JsonStore.saveJsonObject(String.format("showing_protalguid_%s_%s？", new Object[]
                            {PortalRepository.getInfoProvider(PortalRepository.this).getUserInfo().opt("loginid"), mode}), jsonObject, false);
                    JsonArray jsonArray = jsonObject.get("cardlist").getAsJsonArray();
                    // "hasorderbtn" must be present; only the string "1" counts as true.
                    boolean hasOrder = TextUtils.equals("1", jsonObject.get("hasorderbtn").getAsString());
                    String imgUrl = "";
                    if (jsonObject != null && jsonObject.has("backgroundimgurl") && jsonObject.get("backgroundimgurl") != null) {
                        imgUrl = jsonObject.get("backgroundimgurl").getAsString();
                    }
                    // imgUrl stays "" when backgroundimgurl is absent, so a portal without a
                    // background stores an empty string under its key.
                    JsonStore.saveString("showing_protalbackground_" + portalGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"), imgUrl);
                    // Only a non-null list is shifted, so after the first load previousCardDetails
                    // is still null.
                    if (cardDetails != null) {
                        previousCardDetails = cardDetails;
                    }
                    // A parse failure is logged and leaves cardDetails at its earlier value, which
                    // is then returned again; it becomes an empty list only if it was null.
                    try {
                        cardDetails = gson.fromJson(jsonArray, new TypeToken<List<CardDetailBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cardDetails == null) {
                        cardDetails = new ArrayList<CardDetailBean>();
                    }
                    return new Pair<>(cardDetails, hasOrder);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public List<CardDetailBean> getCachedCards() {
        // Returns the card list that was current before the latest loadPortalCards or
        // loadCardPairs, or null until at least two loads have run.
        return previousCardDetails;
    }

    @Override
    public io.reactivex.Observable<Pair<List<CardDetailBean>, Boolean>> loadCardPairs(final String mode) {
        // Rebuilds the card pair from stored data instead of the network, on an io thread; the
        // lambda's portalGuid parameter actually receives the mode value passed to just.
        return io.reactivex.Observable.just(mode).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(portalGuid -> {
            Object loginId = infoProvider.getUserInfo().opt("loginid");
            String formattedKey = String.format("showing_protalguid_%s_%s？", loginId, portalGuid);
            String storedContent = ConfigStore.instance.getString(formattedKey);
            // Gson yields null for a null string, so with nothing stored contentObject is null and
            // orderExists stays false.
            JsonObject contentObject = gson.fromJson(storedContent, JsonObject.class);
            boolean orderExists = false;
            if (contentObject != null) {
                JsonElement orderElement = contentObject.get("hasorderbtn");
                if (orderElement != null) {
                    orderExists = TextUtils.equals(orderElement.getAsString(), "1");
                }
            }
            // Unlike loadPortalCards this shift is unconditional, so previousCardDetails becomes
            // null when cardDetails was null.
            previousCardDetails = cardDetails;

            // With no stored object or no "cardlist" the exception is caught and logged, and
            // cardDetails keeps its earlier value.
            try {
                JsonArray cardsArray = contentObject.get("cardlist").getAsJsonArray();
                Type listType = new CardDetailListToken(this).getType();
                cardDetails = gson.fromJson(cardsArray, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cardDetails == null) {
                cardDetails = new ArrayList<>();
            }

            return new Pair<>(cardDetails, orderExists);
        });
    }

    @Override
    public void savePortals(List<PortalBean> portalList) {
        // Replaces cachedPortals directly without a request; a later loadPortals overwrites it.
        this.cachedPortals = portalList;
    }

    /**
     * 获取快捷启动app
     */
    @Override
    public List<QuickBean> getAppQuickStart() {
        String quickStartJson = ConfigStore.instance.getString(infoProvider.getUserInfo().optString("loginid") +
                "AppQuickStart");
        // An empty or absent entry gives null rather than an empty list; otherwise the stored JSON
        // array is parsed into QuickBean items.
        if (TextUtils.isEmpty(quickStartJson)) {
            return null;
        }
        Type listType = new TypeToken<List<QuickBean>>() {
        }.getType();
        return gson.fromJson(quickStartJson, listType);
    }

    @Override
    public List<PortalBean> getCachedPortalBeans() {
        return cachedPortals;
    }
}
