/*
 * Describes one element of a portal page. Its config and settings JSON strings are parsed on
 * demand into ConfigVo and SettingsVo, and most getters fall back to fixed defaults when parsing
 * yields nothing. The data-source id, taken from the banner config for element type 22 or from
 * settings otherwise, feeds the cache key, the per-user storage keys and the AppRequest used to
 * fetch content. needPortalContent decides whether a fetch is warranted. Fetched content lives in
 * PortalCache and is looked up by getCacheKey, so equals and getContent reflect whatever the cache
 * holds at call time.
 */
package com.belrebex.qoffice.biz.homepage.model;

import android.text.TextUtils;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.uban.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 元素
 */

public class AppPortalElementVo {
    private long eleId;//id
    private String elementId;
    private int elementType;//组件的类型
    private String elementName;
    private String settings;//用于接口获取数据，相当于key
    private boolean loadMore;
    private String config;//静态配置数据
    private boolean loadMoreFinish;
    private boolean needChange;
    /**
     * Starts as an empty list so callers can read it without a null check; setMeetingItems can
     * replace it with any list, including null.
     */
    private List<WorkbenchDetailVo> meetingItems = new ArrayList<>();

    public AppPortalElementVo() {
    }

    /**
     * Creates an element with only its type set; config and settings stay null, so every
     * config-backed getter returns its default.
     */
    public AppPortalElementVo(int elementType) {
        this.elementType = elementType;
    }

    public long getEleId() {
        return eleId;
    }

    public void setEleId(long eleId) {
        this.eleId = eleId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    /**
     * True only for types 22, 100 and 106.
     */
    public boolean isTopElement(){
        return elementType == 22 || elementType == 100 || elementType == 106;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isNeedChange() {
        return needChange;
    }

    public void setNeedChange(boolean needChange) {
        this.needChange = needChange;
    }

    public boolean isLoadMoreFinish() {
        return loadMoreFinish;
    }

    public void setLoadMoreFinish(boolean loadMoreFinish) {
        this.loadMoreFinish = loadMoreFinish;
    }

    /**
     * Looks up content by the data-source/page-size key, so two elements sharing a data source and
     * page size share the same cached content.
     */
    public PortalContentVo getContentVo() {
        return PortalCache.getInstance().getContent(getCacheKey());
    }

    public String getContent() {
        return Jsons.toJson(getContentVo());
    }

    public long getDataSource() {
        // For a banner element (type 22) that needs content, needPortalContent has already checked
        // that getBanner() is non-null. Its case for 22 does not call back into getDataSource, so
        // there is no recursion. Otherwise the settings id is used, or 0 when settings do not
        // parse.
        if (elementType == 22 && needPortalContent()) {
            return getConfigVo().getBanner().getDsId();
        }else {
            return getSettingsVo() != null ? getSettingsVo().getId() : 0;
        }
    }

    public long getGroupId() {
        return getConfigVo() != null ? getConfigVo().getGroupId() : 0;
    }

    /**
     * These list getters return a new empty list when config does not parse, but pass through
     * whatever the parsed config holds, which may be null.
     */
    public List<FunctionDetail> getFunctionList(){
        return getConfigVo() != null ? getConfigVo().getApps() : new ArrayList<>();
    }

    public List<FunctionDetail> getCustomApps() {
        return getConfigVo() != null ? getConfigVo().getCustomApps() : new ArrayList<>();
    }

    public List<FunctionDetail> getFeatureApps() {
        return getConfigVo() != null ? getConfigVo().getFeatureApps() : new ArrayList<>();
    }

    public String getBgImage() {
        return getConfigVo() != null ? getConfigVo().getBgImage() : "";
    }

    /**
     * Defaults to style 1 when config does not parse.
     */
    public int getStyleType() {
        return getConfigVo() != null ? getConfigVo().getStyleType() : 1;
    }

    public List<FunctionDetail> getNavApps() {
        return getConfigVo() != null ? getConfigVo().getNavApps() : new ArrayList<>();
    }

    /**
     * Maps the config's string chart type: "1" gives 5002, "2" gives 5003 and "3" gives 5001. A
     * missing config, a null chart type or any other string gives -1.
     */
    public int getChartType() {
        if (getConfigVo() != null && getConfigVo().getChartType() != null) {
            switch (getConfigVo().getChartType()) {
                case "1":
                    return 5002;
                case "2":
                    return 5003;
                case "3":
                    return 5001;
                default:
                    break;
            }
        }
        return -1;
    }

    public boolean needPortalContent() {
        //这些类型只有配置了数据源才需要拉取内容
        switch (elementType) {
            case 1:
            case 2:
            case 5:
            case 12:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 28:
            case 71:
            case 72:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 106:
            case 107:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
                // For the listed types, content is fetched only once a positive data-source id is
                // configured; an id of 0 means nothing is fetched.
                return getDataSource() > 0;
            case 22:
                // A banner needs fetched content only when its content type is 2, a banner block
                // exists and it carries no inline dsItems.
                return getConfigVo() != null && getConfigVo().getContentType() == 2
                        && getConfigVo().getBanner() != null
                        && CollectionsUtil.isEmpty(getConfigVo().getBanner().getDsItems());
            // Type 118 never fetches; every type not listed above does.
            case 118:
                return false;
            default:
                return true;
        }
    }

    public String getComponentKey(){
        // Scoped per user, type and data source. For example, user 7, type 12 and data source 30
        // give "Component-user7type12dataSource30". getListKey and getFileKey follow the same
        // pattern with their own prefixes, and getFileKey also appends the directory id.
        return "Component-user" + AccountManager.getInstance().getUserId() + "type" + elementType + "dataSource" + getDataSource();
    }

    public String getListKey() {
        return "List-user" + AccountManager.getInstance().getUserId() + "type" + elementType + "dataSource" + getDataSource();
    }

    public String getFileKey(long dirId) {
        return "File-user" + AccountManager.getInstance().getUserId() + "type" + elementType + "dataSource" + getDataSource() + "dirId" + dirId;
    }

    /**
     * Builds a first-page request for the current org with the element's data source and page
     * size.
     */
    public AppRequest toAppRequest() {
        AppRequest request = new AppRequest();
        request.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        request.setId(getDataSource());
        request.setCurrentPage(1);
        request.setPageSize(getPageSize());
        // A TreeMap keeps the extra parameters ordered by key. Mobile and account are added only
        // when non-empty, while elementType is always included.
        TreeMap<String, String> otherParams = new TreeMap<>();
        if (!TextUtils.isEmpty(AccountManager.getInstance().getPhone())) {
            otherParams.put("mobile", AccountManager.getInstance().getPhone());
        }
        if (!TextUtils.isEmpty(AccountManager.getInstance().getMainAccount())) {
            otherParams.put("account", AccountManager.getInstance().getMainAccount());
        }
        otherParams.put("elementType", elementType + "");
        request.setOtherParams(otherParams);
        return request;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppPortalElementVo) {
            AppPortalElementVo elementVo = (AppPortalElementVo) obj;
            // Also compares the cached content serialised as JSON, so two equal-looking elements
            // stop being equal once the cache holds different content for them.
            return TextUtils.equals(elementName, elementVo.elementName)
                    && elementType ==  elementVo.elementType
                    && TextUtils.equals(elementId, elementVo.elementId)
                    && eleId == elementVo.eleId
                    && TextUtils.equals(config, elementVo.config)
                    && loadMore == elementVo.loadMore
                    && TextUtils.equals(getContent(), elementVo.getContent());
        }
        return super.equals(obj);
    }

    public List<WorkbenchDetailVo> getMeetingItems() {
        return meetingItems;
    }

    public void setMeetingItems(List<WorkbenchDetailVo> meetingItems) {
        this.meetingItems = meetingItems;
    }

    public String getCacheKey(){
        // Not scoped by user, unlike the component, list and file keys. For example, data source
        // 30 with page size 3 gives "30size3".
        return getDataSource() + "size" + getPageSize();
    }

    public String getSubTitle(){
        return "";
    }

    public int getPageSize() {
        // For a fetching banner, the banner block's item count is used. Otherwise the config's
        // showItemNum is used, or 3 when config does not parse.
        if (elementType == 22 && needPortalContent()) {
            return getConfigVo().getBanner().getShowItemNum();
        } else {
            return getConfigVo() != null ? getConfigVo().getShowItemNum() : 3;
        }
    }

    /**
     * Re-parses config on each call, so getters that call it several times parse the same text
     * repeatedly.
     */
    public ConfigVo getConfigVo() {
        return Jsons.fromJson(config, ConfigVo.class);
    }

    public CodeContainerEntity getCodeContainerEntity() {
        return Jsons.fromJson(config, CodeContainerEntity.class);
    }

    public SettingsVo getSettingsVo() {
        return Jsons.fromJson(settings, SettingsVo.class);
    }

    public boolean isShowImage() {
        return getConfigVo() != null ? getConfigVo().isShowImage() : true;
    }

    public boolean isShowTitle() {
        //没有配置showTitle时按类型取默认值
        if (config != null && config.contains("showTitle")) {
            return getConfigVo() != null ? getConfigVo().isShowTitle() : true;
        } else {
            return getDefaultShow();
        }
    }

    private boolean getDefaultShow() {
        //这几个默认不显示标题
        return elementType != 1
                && elementType != 2
                && elementType != 3
                && elementType != 13
                && elementType != 15
                && elementType != 1001;
    }

    public boolean isShowMore() {
        return getConfigVo() != null ? getConfigVo().isShowMore() : true;
    }

    public boolean isShowDigest() {
        return getConfigVo() != null ? getConfigVo().isShowDigest() : true;
    }

    public boolean isTabsEditable() {
        return getConfigVo() != null ? getConfigVo().isCustomEdit() : false;
    }

    public String getImgPos() {
        return getConfigVo() != null ? getConfigVo().getImgPos() : "";
    }

    public String getWebChartUrl() {
        if (getConfigVo() == null) {
            return null;
        }
        // Base address of the chart page, to which elementType and ids query parameters are added.
        // Only types 20 and 21 can produce a URL.
        String url = Constants.URL_FILE + "api/h5-agg-baas/portal/1/index.html#/";
        // Type 20 collects chart ids from the cached elements listed in componentIds and joins
        // them with commas. For example, ids 5 and 9 give "5,9", which is URL-encoded before being
        // added. Null is returned when no id is collected.
        if (elementType == 20) {
            if(CollectionsUtil.isEmpty(getConfigVo().getComponentIds())) {
                return null;
            }
            List<AppPortalElementVo> elementVos = PortalCache.getInstance().getElements(getConfigVo().getComponentIds());
            if(CollectionsUtil.isEmpty(elementVos)) {
                return null;
            }
            StringBuffer buffer = new StringBuffer();
            for (AppPortalElementVo elementVo: elementVos) {
                // Elements whose config or chart source cannot be read are skipped. The comma is
                // added before the append, so a skipped element can leave a trailing comma.
                try {
                    if (!TextUtils.isEmpty(buffer)) {
                        buffer.append(",");
                    }
                    buffer.append(elementVo.getConfigVo().getChartDataSource().getChartId());
                } catch (Exception e) {
                }
            }
            if(!TextUtils.isEmpty(buffer)) {
                url = CommonUtils.addHttpParameter1(url, "elementType", "20");
                try {
                    url = CommonUtils.addHttpParameter1(url, "ids", URLEncoder.encode(buffer.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
                return url;
            }
        } else if (elementType == 21) {
            if (getConfigVo().getChartDataSource() == null) {
                return null;
            }
            // Type 21 adds its single chart id without encoding, since a number needs none. Null
            // is returned if no chart source is configured.
            url = CommonUtils.addHttpParameter1(url, "elementType", "21");
            url = CommonUtils.addHttpParameter1(url, "ids", getConfigVo().getChartDataSource().getChartId() + "");
            return url;
        }
        return null;
    }

    public boolean showCardStyle() {
        return getConfigVo() != null && getConfigVo().isCard();
    }

    public boolean showCardShadow() {
        return getConfigVo() != null && getConfigVo().getCardConfig() != null && getConfigVo().getCardConfig().isShowShadow();
    }

    public boolean canEdit() {
        // Every element type except 71 can be edited.
        return elementType != 71;
    }

}
