/*
 * Fetches the menus of one group through the blocking portal client inside an Observable, converts
 * them with the portal mapper, and writes them to shared preferences before emitting. Each result
 * is stored per group id, and group 0 is also stored under a second fixed key. A non-zero client
 * result becomes an AceException carrying that code. The singleton keeps no state of its own.
 */
package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.protocol.portal.AppMenu;
import com.belrebex.protocol.portal.AppPortalServiceClient;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户菜单（底部菜单树）
 */
public class PortalServiceManager extends BaseManager {
    private static PortalServiceManager instance;

    private PortalServiceManager() {

    }

    public static PortalServiceManager getInstance() {
        if (instance == null) {
            synchronized (PortalServiceManager.class) {
                if (instance == null) {
                    instance = new PortalServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取分组的菜单，groupId为0时为默认的菜单树。结果存入本地缓存
     */
    public Observable<List<AppMenuVo>> getTabList(long groupId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<AppMenu> menus = new ArrayList<>();
                // The client fills menus in place and returns a status code, with 0 meaning
                // success.
                int result = AppPortalServiceClient.get().menuRecordsByGroupId(AccountManager.getInstance().getCurrentOrgId(), groupId, menus);
                if (result == 0) {
                    List<AppMenuVo> list = PortalMapper.INSTANCE.ace2AppMenuVoList(menus);
                    // Group 5 gives "portal_portal_menu5". Group 0 gives "portal_portal_menu0" and
                    // is then written again under "portal_tree_vo_list".
                    SharePrefsManager.getInstance().setBean("portal_portal_menu" + groupId, list);
                    if (groupId == 0) {
                        SharePrefsManager.getInstance().setBean("portal_tree_vo_list", list);
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }
}
