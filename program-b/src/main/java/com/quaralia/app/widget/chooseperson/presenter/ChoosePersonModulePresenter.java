/*
 * Presenter for an organisation-tree picker whose behaviour depends on type, which is kept within
 * 1..5. Types 1 and 2 fetch the tree from the server, starting at the whole organisation through a
 * sentinel guid or at the signed-in user's OU. Type 3 shows the local rootBean at once, while
 * types 4 and 5 wait for updateDimensionData, which builds the root from the activity's
 * DimensionBean or loads starred users. parentOUList is the breadcrumb shared with the view, and
 * each successful load updates it before calling showOuList. setType and setRootBean must come
 * before start, because start reads both.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.util.VersionUtils;
import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.OuDataSource;
import app.contact.choose.api.OuListView;
import app.contact.choose.impl.OuDataSourceImpl;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 展示架构的页面的公共Presenter
 */
public class ChoosePersonModulePresenter implements IChoosePersonModule.IPresenter {

    /**
     * Sentinel guid for the top of the tree; the request methods send it to the data source as an
     * empty string instead.
     */
    public static final String ROOT_BEAN_GUID = "root_bean_guid";

    /**
     * Breadcrumb from the root to the OU loaded last; showOuList receives this same list every
     * time.
     */
    public final List<OUBean> parentOUList = new ArrayList<>();

    // 根组织
    public OUBean rootBean = new OUBean();

    /**
     * Supplies the signed-in user's "ouguid" and "ouname", which type 2 uses as its root.
     */
    public ICommonInfoProvider mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    public final OuListView view;

    public final OuDataSource model;

    public final PageFrame pageControl;

    public int type = 1;

    public ChoosePersonModulePresenter(OuListView view, PageFrame pageControl) {
        this.view = view;
        this.pageControl = pageControl;

        this.model = new OuDataSourceImpl(pageControl.getContext());
    }

    /**
     * 获取某一维度下的组织Ou列表基础数据
     */
    public OUBean dealDimensionData() {
        // Returns null unless the hosting activity is a ChoosePersonActivity whose dimensionBean
        // is set.
        Activity activity = pageControl.getActivity();
        if (activity instanceof ChoosePersonActivity) {
            DimensionBean dimensionBean = ((ChoosePersonActivity) activity).dimensionBean;

            if (dimensionBean != null) {
                OUBean ouBean = new OUBean();
                ouBean.dimensiongguid = dimensionBean.getDimensiongguid();
                ouBean.title = dimensionBean.getTitle();

                final List<OUBean> ouList = new LinkedList<>();
                final List<DimensionBean.ouList> ouBeans = dimensionBean.getOulists();
                ouBean.oulist = ouList;

                if (ouBeans != null) {
                    // Each dimension entry becomes one child OUBean, in the same order, with its
                    // fields copied one by one.
                    for (DimensionBean.ouList oubean : ouBeans) {
                        OUBean bean = new OUBean();
                        bean.fullouname = oubean.getFullouname();
                        bean.haschildou = oubean.getHaschildou();
                        bean.haschilduser = oubean.getHaschilduser();
                        bean.ismyou = oubean.getIsmyou();
                        bean.ordernum = oubean.getOrdernum();
                        bean.ouguid = oubean.getOuguid();
                        bean.ouname = oubean.getOuname();
                        bean.parentouguid = oubean.getParentouguid();
                        bean.usercount = oubean.getUsercount();
                        ouList.add(bean);
                    }
                }
                return ouBean;
            }
        }
        return null;
    }


    @Override
    public List<OUBean> getParentOUList() {
        return this.parentOUList;
    }

    @Override
    public OUBean getRootBean() {
        return this.rootBean;
    }

    @Override
    public int getType() {
        return this.type;
    }

    /**
     * 根据组织Guid获取用户列表或者子组织的列表
     * 优先选择新版本的组织架构数据，如果仅存在老版本，则使用老版本，每次都会获取服务器端最新数据
     */
    @Override
    public void requestOUBeanData(OUBean data) {
        // Nothing is requested when the page has no activity.
        if (pageControl == null || pageControl.getActivity() == null) {
            return;
        }
        // Contact version 8 uses the dimension-aware loadOuAndUsers with rootBean's dimension
        // guid; every other version uses loadOuContent. Both branches pass 1 and send
        // ROOT_BEAN_GUID as an empty guid.
        if (VersionUtils.getContactVersion() == 8) {
            model.loadOuAndUsers(TextUtils.equals(data.ouguid, ROOT_BEAN_GUID) ? "" : data.ouguid, rootBean.dimensiongguid, 1, new ResponseCallback<OUBean>() {
                @Override
                public void onResponse(OUBean result) {
                    if (result != null) {
                        // A child list is replaced only when the result's list is non-empty, so an
                        // empty reply keeps the children that data already had.
                        if (result.userlist.size() > 0) {
                            data.userlist.clear();
                            data.userlist.addAll(result.userlist);
                        }
                        if (result.oulist.size() > 0) {
                            data.oulist.clear();
                            data.oulist.addAll(result.oulist);
                        }
                    }
                    // When the OU being loaded equals, by equals, the last breadcrumb entry, that
                    // entry is removed first so a reload does not add it twice; any other OU is
                    // simply appended.
                    if (parentOUList.size() > 0) {
                        OUBean lastOU = parentOUList.get(parentOUList.size() - 1);
                        if (lastOU.equals(data)) {
                            parentOUList.remove(lastOU);
                        }
                    }
                    parentOUList.add(data);
                    // Only a sole root entry with no name gets the default org_topou label.
                    if (parentOUList.size() == 1 && TextUtils.isEmpty(data.ouname)) {
                        data.ouname = pageControl.getContext().getString(R.string.org_topou);
                    }
                    view.showOuList(data, parentOUList);
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject data) {
                    // On failure neither data nor the breadcrumb changes; the view is only asked
                    // to refresh.
                    view.refreshList();
                }
            });
        } else {
            // Same merge and breadcrumb steps as the version 8 branch, using the older endpoint.
            model.loadOuContent(1, TextUtils.equals(data.ouguid, ROOT_BEAN_GUID) ? "" : data.ouguid, new ResponseCallback<OUBean>() {
                @Override
                public void onResponse(OUBean result) {
                    if (result != null) {
                        if (result.userlist.size() > 0) {
                            data.userlist.clear();
                            data.userlist.addAll(result.userlist);
                        }
                        if (result.oulist.size() > 0) {
                            data.oulist.clear();
                            data.oulist.addAll(result.oulist);
                        }
                    }
                    if (parentOUList.size() > 0) {
                        OUBean lastOU = parentOUList.get(parentOUList.size() - 1);
                        if (lastOU.equals(data)) {
                            parentOUList.remove(lastOU);
                        }
                    }
                    parentOUList.add(data);
                    if (parentOUList.size() == 1 && TextUtils.isEmpty(data.ouname)) {
                        data.ouname = pageControl.getContext().getString(R.string.org_topou);
                    }
                    view.showOuList(data, parentOUList);
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject data) {
                    view.refreshList();
                }
            });
        }
    }

    @Override
    public void setRootBean(OUBean rootBean) {
        this.rootBean = rootBean;
    }

    @Override
    public void setType(int type) {
        // Values outside the range fall back to 1; for example, 0 and 6 both become 1.
        if (type > 5 ||
                type < 1) {
            type = 1;
        }
        this.type = type;
    }

    @Override
    public void start() {
        boolean isDimension = (type == 4);
        boolean isStarUser = (type == 5);
        // Only types 1 and 2 load from the server here; types 3, 4 and 5 build their content
        // locally or in updateDimensionData.
        boolean isNeedGetDataFromInterent = !(type == 3
                || isDimension
                || isStarUser);
        if (isNeedGetDataFromInterent) {
            if (type == 2) {
                // Type 2 roots the tree at the signed-in user's own OU; type 1 roots it at the
                // whole-organisation sentinel.
                rootBean.ouguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
                rootBean.ouname = mCommonInfoProvider.getUserInfo().optString("ouname");
            } else {
                rootBean.ouguid = ROOT_BEAN_GUID;
            }

            ChooseConfig config = view.getChooseConfig();
            // When the config shows OUs nothing is fetched here, but the root is still marked as
            // loaded from the network.
            boolean isNeedGetOUFromNet = !(config != null && config.isShowOu());
            if (isNeedGetOUFromNet) {
                requestOUBeanData(rootBean);
            }
            rootBean.isNeedGetDataFromInterent = true;
        } else {
            // 本地构建根节点
            if (type == 3) {
                // Type 3 shows rootBean as it stands, as a one-entry breadcrumb, without a
                // request.
                parentOUList.add(rootBean);
                view.showOuList(rootBean, parentOUList);
                rootBean.isNeedGetDataFromInterent = true;
            } else {
                // Types 4 and 5 are marked as not loaded from the network; their content comes
                // through updateDimensionData.
                rootBean.isNeedGetDataFromInterent = false;
            }
        }
    }

    @Override
    public void updateDimensionData() {
        if (type == 4) {
            if (pageControl != null) {
                pageControl.hideLoading();
            }
            // rootBean is overwritten even when dealDimensionData returns null; in that case the
            // breadcrumb and the view are left unchanged.
            rootBean = dealDimensionData();
            if (rootBean != null) {
                parentOUList.clear();
                parentOUList.add(rootBean);
                view.showOuList(rootBean, parentOUList);
            }
        }
        if (type == 5) {
            model.loadStarUsers(new ResponseCallback<OUBean>() {
                @Override
                public void onResponse(OUBean result) {
                    OUBean data;
                    if (result != null) {
                        data = result;
                        // Starred users replace the whole breadcrumb with a single entry, which is
                        // named contact_star_user when it has no name.
                        parentOUList.clear();
                        parentOUList.add(data);
                        if (parentOUList.size() == 1 && TextUtils.isEmpty(data.ouname)) {
                            data.ouname = pageControl.getContext().getString(R.string.contact_star_user);
                        }
                    } else {
                        // A null result shows an empty OUBean and keeps the old breadcrumb.
                        data = new OUBean();
                    }
                    view.showOuList(data, parentOUList);
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject data) {
                    // On failure the breadcrumb is untouched and the view only refreshes.
                    view.refreshList();
                }
            });
        }
    }
}
