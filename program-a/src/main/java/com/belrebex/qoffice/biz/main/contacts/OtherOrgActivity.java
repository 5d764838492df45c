/*
 * Activity holding a vertical layout for other organizations. It rebuilds the layout from the
 * contact manager's organization structure on creation and whenever a frequent-department,
 * organization-loaded or organization-updated event arrives. Logo events do not rebuild; they
 * update already registered icons in place through logoViewMap, keyed by organization id.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOnGetOrgLogos;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OtherOrgActivity extends MBaseActivity {

    @BindView(R.id.org_layout)
    LinearLayout orgLayout;

    private TreeMap<Long, String> logoMap;
    /**
     * Icons keyed by organization id, looked up when new logos arrive; an id with no entry is
     * skipped.
     */
    private Map<Long, SimpleDraweeView> logoViewMap = new HashMap<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, OtherOrgActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_org);
        ButterKnife.bind(this);
        initBack();
        buildOrgView();
    }

    /**
     * Reads the current organization structure and the cached logo map. The layout is cleared only
     * when the structure is non-empty, so an empty result leaves the existing rows in place.
     */
    private void buildOrgView() {
        AccountManager.getInstance().getCurrentOrgId();

        List<OrgAndBranchVO> datas = ServiceManager.getInstance().getContactManager().getOrgStruct();
        logoMap = AccountManager.getInstance().getLogoMap();
        if (CollectionsUtil.isNotEmpty(datas)) {
            orgLayout.removeAllViews();
            for (OrgAndBranchVO data : datas) {
                data.organizationVo.getId();
            }
        }
    }

    /**
     * Replaces the cached logo map with the event's map. Then, for each id that has a registered
     * icon, a non-empty URL shows the icon and loads the image, and an empty or null URL hides it.
     */
    public void onEventMainThread(EventOnGetOrgLogos event) {
        logoMap = event.logoMap;
        if (logoMap != null && logoViewMap != null) {
            for (Long orgId : logoMap.keySet()) {
                String url = logoMap.get(orgId);
                SimpleDraweeView simpleDraweeView = logoViewMap.get(orgId);
                if (simpleDraweeView != null) {
                    if (!TextUtils.isEmpty(url)) {
                        simpleDraweeView.setVisibility(View.VISIBLE);
                        simpleDraweeView.setImageURI(url);
                    } else {
                        simpleDraweeView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }




    /**
     * Rebuilds unconditionally; EventOrgUpdated below does the same.
     */
    public void onEventMainThread(EventFreqDepart event){
        buildOrgView();
    }


    /**
     * Rebuilds only when loading succeeded, so a failed load keeps the current rows.
     */
    public void onEventMainThread(EventOrgLoaded event){
        if(event.isSuccess){
            buildOrgView();
        }
    }

    public void onEventMainThread(EventOrgUpdated event){
        buildOrgView();
    }
}
