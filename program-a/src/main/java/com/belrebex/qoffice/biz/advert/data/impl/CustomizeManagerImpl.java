/*
 * Syncs customized adverts for the current organization from the network into the local database.
 * It also answers banner, popup, skin and per-type queries from that store. getCustomizesFromNet
 * replaces the organization's rows and then posts EventCustomize(-1) so listeners query again. The
 * query methods read date-filtered rows through queryByDate and map them to Customize objects.
 * When the user closes an advert, a boolean flag keyed location_uuid goes into the common shared
 * preferences; queryBannerByType reads these flags, and clearLocalCache removes them and posts the
 * same event.
 */
package com.belrebex.qoffice.biz.advert.data.impl;

import android.text.TextUtils;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.db.generator.CustomAdvEntity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.sharedpreferences.CommonSharePrefsManager;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.protocol.advertise.ClientParam;
import com.belrebex.qoffice.biz.advert.ClientServiceApiWrapper;
import com.belrebex.qoffice.biz.advert.data.CustomizeManager;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.advert.data.model.CustomizeMapper;
import com.belrebex.qoffice.biz.advert.data.model.mapper.CustomAdvMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomizeManagerImpl extends BaseManager implements CustomizeManager {


    /**
     * Fetches adverts for the current org and user; the from and getNeweastAdvertise arguments are
     * not read. On success it records the sync time, deletes the org's old rows, inserts the new
     * ones and posts the refresh event. Deleting first means the store holds only the latest
     * server list. On error nothing is written and no event is posted.
     */
    public void getCustomizesFromNet(int from, boolean getNeweastAdvertise) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        String uid = AccountManager.getInstance().getUserId();

        ClientParam param = new ClientParam();
        param.setOs(0);
        param.setAppVer("1.2.1");
        param.setOrgId(orgId);
        param.setUid(uid);
        ClientServiceApiWrapper.getInstance().getByTarget(param)
                .compose(TransformUtils.schedule())
                .subscribe(listLongPair -> {
                    // The sync time is stored per user, under banner_update_time_ followed by the
                    // uid.
                    SharePrefsManager.getInstance().putLong("banner_update_time_" + uid, System.currentTimeMillis());
                    DatabaseManager databaseManager = DatabaseManager.getInstance();
                    databaseManager.getCustomizeManager().deleteByOrgId(orgId);
                    // listLongPair.first holds the advert list. Each entity is stamped with orgId
                    // so that deleteByOrgId can remove it on the next sync.
                    databaseManager.getCustomizeManager().newSyncInsert(CustomAdvMapper.INSTANCE.acesToDbs(listLongPair.first,
                            orgId));
                    EventBus.getDefault().post(new EventCustomize(-1));
                }, throwable -> {
                });
    }


    /**
     * For most types this returns every date-valid row as mapped. For type 3 it returns at most
     * one item: the first advert with a non-empty image URL that has not yet been shown today. It
     * stores today's date under that image URL, so the same image is skipped until the day
     * changes. Any exception during that pass falls back to returning the full list.
     */
    public ArrayList<Customize> queryLocalCustomizes(int type) {
        CustomizeMapper customizeMapper = new CustomizeMapper();
        List<CustomAdvEntity> dbs = DatabaseManager.getInstance().getCustomizeManager().queryByDate(type);
        ArrayList<Customize> customizes = customizeMapper.transToCustomize(dbs);
        try {
            if (type == 3 && customizes != null && customizes.size() > 0) {
                ArrayList<Customize> list = new ArrayList<>();
                for (Customize customize : customizes) {
                    String imgKey = customize.getImgUrl();
                    if (TextUtils.isEmpty(imgKey)) {
                        continue;
                    }

                    String time = SharePrefsManager.getCommonInstance().getString(imgKey);
                    // Day strings are compared as text, so a date stored on an earlier day no
                    // longer equals timeStr and the advert qualifies again.
                    String timeStr = TimeUtils.sFormatToDay.format(new Date(System.currentTimeMillis()));
                    if (TextUtils.isEmpty(time) || !time.equals(timeStr)) {
                        list.add(customize);
                        SharePrefsManager.getCommonInstance().putString(imgKey, timeStr);
                        // Stopping at the first match limits type 3 to one advert per call.
                        break;
                    }
                }
                return list;
            }
        } catch (Throwable e) {

        }
        return customizes;
    }


    /**
     * Reads type 1 rows and keeps those placed at the requested location or at location 2,
     * skipping any the user closed at this location. For example, with location 0, an advert at
     * location 2 appears unless key 0_uuid is true. The result is never null; it is empty when
     * nothing matches.
     */
    public ArrayList<Customize> queryBannerByType(int location) {

        CustomizeMapper customizeMapper = new CustomizeMapper();
        List<CustomAdvEntity> dbs = DatabaseManager.getInstance().getCustomizeManager().queryByDate(1);
        ArrayList<Customize> customizes = customizeMapper.transToCustomize(dbs);

        ArrayList<Customize> filterCustomizes = new ArrayList<>();

        if (customizes != null) {
            Iterator<Customize> iterator = customizes.iterator();
            while (iterator.hasNext()) {
                Customize customize = iterator.next();

                if ((customize.getLocation() == location ||
                        customize.getLocation() == 2) &&
                        !isClose(customize, location)) {
                    filterCustomizes.add(customize);
                }
            }
        }

        return filterCustomizes;
    }


    /**
     * Returns the first type 1 row whose location is 3, or null if there is none. Unlike
     * queryBannerByType, it does not check the closed flag.
     */
    public Customize queryPedometerBanner() {

        CustomizeMapper customizeMapper = new CustomizeMapper();
        List<CustomAdvEntity> dbs = DatabaseManager.getInstance().getCustomizeManager().queryByDate(1);
        ArrayList<Customize> customizes = customizeMapper.transToCustomize(dbs);
        ArrayList<Customize> filterCustomizes = new ArrayList<>();
        if (customizes != null) {
            Iterator<Customize> iterator = customizes.iterator();
            while (iterator.hasNext()) {
                Customize customize = iterator.next();
                if ((customize.getLocation() == 3)) {
                    filterCustomizes.add(customize);
                }
            }
        }

        if (filterCustomizes.size() > 0) {
            return filterCustomizes.get(0);
        }
        return null;
    }

    /**
     * Returns true as soon as any date-valid type 4 item reports skin open. An empty list gives
     * false.
     */
    public boolean isSkin() {
        ArrayList<Customize> list = ServiceManager.getInstance().getCustomizeManager().queryLocalCustomizes(4);
        if (!CollectionsUtil.isEmpty(list)) {
            for (Customize customize : list) {
                if (customize.isSkinOpen()) return true;
            }
        }
        return false;
    }


    /**
     * Returns the popup rows as raw database entities, without mapping them to Customize.
     */
    public List<CustomAdvEntity> queryPopupCustomizes() {
        CustomizeMapper customizeMapper = new CustomizeMapper();
        return DatabaseManager.getInstance().getCustomizeManager().queryPopByDate();

    }


    /**
     * Stores the close flag under location_uuid, for example 1_ followed by the uuid. isClose
     * reads the same key, so both must build it the same way.
     */
    public void closeBanner(Customize customize, int location) {
        CommonSharePrefsManager.getInstance()
                .putBoolean(location + "_" + customize.getUUid(), true);
    }


    private boolean isClose(Customize customize, int location) {
        return CommonSharePrefsManager.getInstance()
                .getBoolean(location + "_" + customize.getUUid(), false);
    }

    /**
     * Removes close flags for locations 0 through 5 by key prefix, then posts the refresh event so
     * closed banners show again. Keys for location 6 or higher are kept.
     */
    public void clearLocalCache() {
        CommonSharePrefsManager instance = CommonSharePrefsManager.getInstance();
        Map<String, ?> all = instance.getAll();
        if (!CollectionsUtil.isEmpty(all)) {
            Set<String> keySet = all.keySet();
            for (String key : keySet) {
                for (int i = 0; i < 6; i++) {
                    // Matches keys by prefix; for example, key 3_x matches at i=3, and 12_x
                    // matches no i because it starts with neither 1_ nor 2_.
                    if (key.startsWith(i + "_")) {
                        instance.editor().remove(key).apply();
                    }
                }
            }
        }
        EventBus.getDefault().post(new EventCustomize(-1));
    }
}
