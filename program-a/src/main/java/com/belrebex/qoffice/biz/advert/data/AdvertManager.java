package com.belrebex.qoffice.biz.advert.data;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.AdvertEntity;
import com.belrebex.base.core.db.generator.AdvertEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.pandora.PandoraReq;
import com.belrebex.protocol.pandora.PandoraResp;
import com.belrebex.qoffice.biz.advert.data.impl.PandoraApiWrapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the adverts (splash screen and others) of the user's organizations in the local database;
 * SplashActivity reads them from there on the next start.
 */
public class AdvertManager {

    private volatile static AdvertManager singleton = null;

    private AdvertManager() {
    }

    public static AdvertManager getInstance() {
        if (singleton == null) {
            synchronized (AdvertManager.class) {
                if (singleton == null) {
                    singleton = new AdvertManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Fetches the adverts of every organization of the user and replaces each organization's
     * stored set. An advert's config is the JSON of its entity fields (position, imgUrl, action,
     * over, splashScreenTime). A failed request keeps what is stored.
     */
    public void loadAdverts() {
        PandoraReq req = new PandoraReq();
        req.setOs(1);
        req.setAppVer("1.2.1");
        req.setOrgIds(new ArrayList<>(AccountManager.getInstance().getOrgIds()));
        req.setUid(AccountManager.getInstance().getUserId());
        PandoraApiWrapper.getInstance().get(req)
                .compose(TransformUtils.schedule())
                .subscribe(map -> {
                    for (Map.Entry<Long, ArrayList<PandoraResp>> entry : map.entrySet()) {
                        long orgId = entry.getKey();
                        List<AdvertEntity> list = new ArrayList<>();
                        for (PandoraResp resp : entry.getValue()) {
                            if (TextUtils.isEmpty(resp.getConfig())) {
                                continue;
                            }
                            AdvertEntity entity = Jsons.fromJson(resp.getConfig(), AdvertEntity.class);
                            if (entity != null) {
                                entity.setId(null);
                                entity.setOrgId(orgId);
                                list.add(entity);
                            }
                        }
                        DaoSession session = DatabaseManager.getInstance().getDaoSession();
                        if (session == null) {
                            return;
                        }
                        session.getAdvertEntityDao().queryBuilder()
                                .where(AdvertEntityDao.Properties.OrgId.eq(orgId))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        session.getAdvertEntityDao().insertInTx(list);
                    }
                }, throwable -> {
                });
    }
}
