/*
 * Contact list presenter that shows an empty status on the search bar when no sync time has been
 * stored. It moves through organisation units by calling model.selectOrg with itself as the
 * callback.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.R;

import app.callback.ContactView;
import app.common.ConfigStore;
import app.theme.PageFrame;

import java.util.Map;

/**
 * 通讯录Presenter，显示人员列表，人员操作。
 *
 */

public class OfflineContactPresenter extends ContactPresenter {
              /**
               * Kept here as well as passed to the parent constructor, and getControl returns this
               * copy.
               */
              public final PageFrame control;
                public OfflineContactPresenter(PageFrame control, ContactView view) {
                super(control,view);
                this.control = control;
        }

                /**
                 * 初始化数据，未同步过通讯录时显示空状态
              */
        @Override
        public void initData() {
                        String lastTime = ConfigStore.instance.getString("key_lastSynTime");
                // A missing or empty "key_lastSynTime" value means no sync has run.
                if (TextUtils.isEmpty(lastTime) && control != null) {
                control.getSearchBar().showStatus(R.mipmap.img_person_none_bg, control.getContext().getString(R.string.org_user_empty));
            }
                        model.getParentOUList().add(map);
    }

    @Override
    public void updateData() {
                        Map<String, String> map = null;
                // The last entry of the parent list is the one reloaded, and with an empty list
                // selectOrg gets a null map.
                if (!model.getParentOUList().isEmpty()) {
                map = model.getParentOUList().get(model.getParentOUList().size() - 1);
            }
            model.selectOrg(0, map, this);
    }

                @Override
                public PageFrame getControl() {
                        return control;
                }

                @Override
                public void locate2OU(Map<String, String> rootNode) {
                        // A null root is ignored and no selection is made.
                        if(rootNode == null){
                                return;
                        }
            model.selectOrg(0, rootNode, this);
    }

}
