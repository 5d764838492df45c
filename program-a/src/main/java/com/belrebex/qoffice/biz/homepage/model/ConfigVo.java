/*
 * Gathers the settings of many kinds of portal component into one flat mutable bean. Small nested
 * holders cover data-source items, cards, tabs, charts, news categories and background banners.
 * Fields are grouped by the comments above them, and nothing in the class ties a group to a
 * component type or checks that only one group is filled. Unset fields keep Java defaults (null,
 * 0, false), so readers must treat a null list or a zero count as absent settings. The only
 * behaviour beyond field access is TabVo.equals. Because banner is itself a ConfigVo,
 * configurations can nest, and a walk through them ends only at a null banner.
 */
package com.belrebex.qoffice.biz.homepage.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.widget.tagview.TagViewData;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;

import java.util.List;

public class ConfigVo {
    private String dataSource;//图片地址，或者渐变色
    private String announceIcon;//公告icon
    private String chartType;
    //目录相关
    private String moreText;
    /**
     * moreAction is a whole DsItem rather than a string, so the more entry carries its own url,
     * title, cover and counts.
     */
    private DsItem moreAction;
    private int showItemNum;//任务待办 图表 公告的最大展示数
    private List<DsItem> dsItems;

    //顶部菜单和底部菜单
    private String iconUrl;
    private String url;
    private String action;
    private String subTitle;
    /**
     * groupId is separate from ChartVo.groudId, and setting one does not update the other.
     */
    private long groupId;//图表id
    private DsItem topDs;
    //tab类型
    private List<TabVo> tab;
    private boolean customEdit;
    /**
     * customApps and navApps are separate lists of the same FunctionDetail type, and nothing here
     * keeps them disjoint or in step with apps, editableApps or featureApps.
     */
    private List<FunctionDetail> customApps;
    private List<FunctionDetail> navApps;
    //第三方链接
    private int height;//第三方链接高度
    private SmallAppInfoVo app;
    /**
     * ChartVo is an inner class, so this value can only be constructed through an existing
     * ConfigVo, as in config.new ChartVo().
     */
    private ChartVo chartDataSource;

    //导航栏配置
    private int rowNum;
    /**
     * rowNum and colNum are independent and neither is checked to be positive. For example, 2 rows
     * and 4 columns give 8 cells if a caller multiplies them, but the product is 0 while either is
     * left unset.
     */
    private int colNum;

    //轮播图
    private int autoplaySpeed;
    private boolean showMore;
    private boolean showDigest;

    //功能栏
    private String bgImage;
    private boolean isCard;
    /**
     * This refers to the static ConfigVo.CardConfig, which holds a shadow flag. It is not the
     * CardVo.CardConfig declared further down, which holds a component symbol.
     */
    private CardConfig cardConfig;

    //应用组件
    private String moreIconUrl;
    /**
     * appId is a long here but an int in CardVo, so copying it into a CardVo needs a narrowing
     * cast that loses values above Integer.MAX_VALUE.
     */
    private long appId;

    //新的卡片配置
    private List<CardVo> cards;
    private boolean editable;
    /**
     * editableType is an unchecked int, and this class neither defines nor validates its values.
     */
    private int editableType;
    private List<FunctionDetail> editableApps;//添加应用列表
    private List<FunctionDetail> featureApps;//特色应用列表

    //header
    private boolean showImage;

    //直播卡片配置
    private String cover;
    private String relativeUrl;

    //管理台组件二期
    private int showAppNum;
    //热门跳转配置
    private List<Integer> featureEntry;
    //banner 应用关联组件
    private ConfigVo banner;

    private boolean hideSearch;

    private long dsId;

    private List<NewsDsBean> newsDs;

    //公告标题相关
    private String titleColor;

    private String titleIcon;

    /**
     * fixedItemNum is kept apart from showItemNum, and no relation between the two counts is
     * enforced here.
     */
    private int fixedItemNum;

    /**
     * Only the values 0 to 3 are described in the comment beside this field, but the setter
     * accepts any int.
     */
    private int contentType;//顶部多功能栏组件，0-应用分为》负一，1-应用分为》顶部，2-应用分为》中部无二级标题,3-应用分为》中部有分类有二级标题

    //区域背景色
    private String bgColor;
    private String bgLoading;

    //样式参数
    private int styleType;

    //配置背景图
    private BgBanner bgBanner;
    /**
     * leftImage, rightTopImage and rightBottomImage (the last two declared lower down) are three
     * single DsItem slots. Each is null until set, and none falls back to another.
     */
    private DsItem leftImage;//多图组件

    private String imgPos;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    //组件显示高度
    private int bannerHeight;

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    //多图组件参数
    private double ratio;

    /**
     * ratio is a double with no range check and reads 0.0 until set. Any size a caller scales by
     * it therefore comes out 0 while it is unset; set, a width of 300 with a ratio of 0.5 gives
     * 150.
     */
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getShowItemNum() {
        return showItemNum;
    }

    public void setShowItemNum(int showItemNum) {
        this.showItemNum = showItemNum;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getAutoplaySpeed() {
        return autoplaySpeed;
    }

    public void setAutoplaySpeed(int autoplaySpeed) {
        this.autoplaySpeed = autoplaySpeed;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setTab(List<TabVo> tab) {
        this.tab = tab;
    }

    public List<TabVo> getTab() {
        return tab;
    }


    //    算力相关
    private List<String> componentIds;

    /**
     * These top-level component ids are distinct from the componentIds each TabVo holds, and a
     * tab's ids are not merged into this list.
     */
    public List<String> getComponentIds() {
        return componentIds;
    }

    public void setComponentIds(List<String> componentIds) {
        this.componentIds = componentIds;
    }

    /**
     * apps is one of five FunctionDetail lists in this class, alongside customApps, navApps,
     * editableApps and featureApps, and it is filled independently of them.
     */
    private List<FunctionDetail> apps;

    public List<FunctionDetail> getApps() {
        return apps;
    }

    public void setApps(List<FunctionDetail> apps) {
        this.apps = apps;
    }

    public List<FunctionDetail> getCustomApps() {
        return customApps;
    }

    public void setCustomApps(List<FunctionDetail> customApps) {
        this.customApps = customApps;
    }

    public List<FunctionDetail> getFeatureApps() {
        return featureApps;
    }

    public void setFeatureApps(List<FunctionDetail> featureApps) {
        this.featureApps = featureApps;
    }

    public String getImgPos() {
        return imgPos;
    }

    public void setImgPos(String imgPos) {
        this.imgPos = imgPos;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    private boolean showTitle;

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isShowDigest() {
        return showDigest;
    }

    public void setShowDigest(boolean showDigest) {
        this.showDigest = showDigest;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public SmallAppInfoVo getApp() {
        return app;
    }

    public void setApp(SmallAppInfoVo app) {
        this.app = app;
    }

    public ChartVo getChartDataSource() {
        return chartDataSource;
    }

    public void setChartDataSource(ChartVo chartDataSource) {
        this.chartDataSource = chartDataSource;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isCustomEdit() {
        return customEdit;
    }

    public void setCustomEdit(boolean customEdit) {
        this.customEdit = customEdit;
    }

    public List<DsItem> getDsItems() {
        return dsItems;
    }

    public void setDsItems(List<DsItem> dsItems) {
        this.dsItems = dsItems;
    }

    public String getMoreIconUrl() {
        return moreIconUrl;
    }

    public void setMoreIconUrl(String moreIconUrl) {
        this.moreIconUrl = moreIconUrl;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }


    /**
     * Static, so it can be created on its own with new ConfigVo.CardConfig(); showShadow reads
     * false until set.
     */
    public static class CardConfig {
        private boolean showShadow;

        public boolean isShowShadow() {
            return showShadow;
        }

        public void setShowShadow(boolean showShadow) {
            this.showShadow = showShadow;
        }
    }

    public List<CardVo> getCards() {
        return cards;
    }

    public void setCards(List<CardVo> cards) {
        this.cards = cards;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getEditableType() {
        return editableType;
    }

    public void setEditableType(int editableType) {
        this.editableType = editableType;
    }

    public List<FunctionDetail> getEditableApps() {
        return editableApps;
    }

    public void setEditableApps(List<FunctionDetail> editableApps) {
        this.editableApps = editableApps;
    }

    /**
     * editableGroups sits beside the flat editableApps list, and nothing here keeps the two
     * consistent.
     */
    private List<FunctionGroup> editableGroups;

    public List<FunctionGroup> getEditableGroups() {
        return editableGroups;
    }

    public void setEditableGroups(List<FunctionGroup> editableGroups) {
        this.editableGroups = editableGroups;
    }


    public int getShowAppNum() {
        return showAppNum;
    }

    public void setShowAppNum(int showAppNum) {
        this.showAppNum = showAppNum;
    }

    public boolean isHideSearch() {
        return hideSearch;
    }

    public void setHideSearch(boolean hideSearch) {
        this.hideSearch = hideSearch;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public ConfigVo getBanner() {
        return banner;
    }

    /**
     * The reference is stored as given, so a chain of nested banners ends only where one of them
     * is null.
     */
    public void setBanner(ConfigVo banner) {
        this.banner = banner;
    }

    /**
     * Elements are boxed Integer, so a null entry throws NullPointerException when it is
     * auto-unboxed into an int.
     */
    public List<Integer> getFeatureEntry() {
        return featureEntry;
    }

    public void setFeatureEntry(List<Integer> featureEntry) {
        this.featureEntry = featureEntry;
    }

    public long getDsId() {
        return dsId;
    }

    public void setDsId(long dsId) {
        this.dsId = dsId;
    }

    public List<NewsDsBean> getNewsDs() {
        return newsDs;
    }

    public void setNewsDs(List<NewsDsBean> newsDs) {
        this.newsDs = newsDs;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getAnnounceIcon() {
        return announceIcon;
    }

    public void setAnnounceIcon(String announceIcon) {
        this.announceIcon = announceIcon;
    }

    public int getFixedItemNum() {
        return fixedItemNum;
    }

    public void setFixedItemNum(int fixedItemNum) {
        this.fixedItemNum = fixedItemNum;
    }

    public boolean isCard() {
        return isCard;
    }

    /**
     * setCard and setIsCard both write the same isCard field, so whichever is called last wins.
     * For example, setIsCard(true) followed by setCard(false) leaves isCard() returning false.
     */
    public void setCard(boolean card) {
        isCard = card;
    }

    public void setIsCard(boolean isCard) {
        this.isCard = isCard;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgLoading() {
        return bgLoading;
    }

    public void setBgLoading(String bgLoading) {
        this.bgLoading = bgLoading;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public List<FunctionDetail> getNavApps() {
        return navApps;
    }

    public void setNavApps(List<FunctionDetail> navApps) {
        this.navApps = navApps;
    }

    public DsItem getTopDs() {
        return topDs;
    }

    public void setTopDs(DsItem topDs) {
        this.topDs = topDs;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public DsItem getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(DsItem moreAction) {
        this.moreAction = moreAction;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public CardConfig getCardConfig() {
        return cardConfig;
    }

    public void setCardConfig(CardConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    /**
     * Static nested, so instances need no ConfigVo; categoryId is a long and reads 0 until set.
     */
    public static class NewsDsBean {
        private long categoryId;
        private String categoryName;

        public long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }

    /**
     * Inner class, so construction needs a ConfigVo, as in config.new CardVo().
     */
    public class CardVo {
        private int appId;
        private String appName;
        private String appSecret;
        /**
         * Inside CardVo the simple name CardConfig resolves to the CardVo.CardConfig below, which
         * shadows ConfigVo.CardConfig. This field therefore holds a component symbol, not a shadow
         * flag.
         */
        private CardConfig config;

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public CardConfig getConfig() {
            return config;
        }

        public void setConfig(CardConfig config) {
            this.config = config;
        }

        /**
         * Inner to CardVo, so an instance is built as card.new CardConfig().
         */
        public class CardConfig {
            private String componentSymbol;

            public String getComponentSymbol() {
                return componentSymbol;
            }

            public void setComponentSymbol(String componentSymbol) {
                this.componentSymbol = componentSymbol;
            }
        }
    }

    /**
     * Inner class whose name field supplies the getName required by TagViewData. Two tabs compare
     * equal by name and component ids, not by identity, and the ConfigVo enclosing each tab plays
     * no part in the comparison.
     */
    public class TabVo implements TagViewData {
        private String name;
        private List<String> componentIds;

        @Override
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getComponentIds() {
            return componentIds;
        }

        public void setComponentIds(List<String> componentIds) {
            this.componentIds = componentIds;
        }

        /**
         * Compares name with TextUtils.equals, which treats two nulls as equal, and componentIds
         * with CollectionsUtil.equals. Any argument that is not a TabVo, null included, goes to
         * Object.equals, which tests identity and so returns false, because such an argument
         * cannot be this object.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (o instanceof TabVo) {
                TabVo vo = (TabVo) o;
                return TextUtils.equals(name, vo.name) && CollectionsUtil.equals(componentIds, vo.componentIds);
            } else {
                return super.equals(o);
            }
        }
    }

    /**
     * groudId and chartId are two independent longs, both 0 until set.
     */
    public class ChartVo {
        private long groudId;
        private long chartId;

        public long getGroudId() {
            return groudId;
        }

        public void setGroudId(long groudId) {
            this.groudId = groudId;
        }

        public long getChartId() {
            return chartId;
        }

        public void setChartId(long chartId) {
            this.chartId = chartId;
        }
    }

    /**
     * Static and shared by several places: dsItems, moreAction, topDs, leftImage, rightTopImage,
     * rightBottomImage and BgBanner.dsItems. A change to this class affects all of them.
     */
    public static class DsItem {
        private String cover;
        private String url;
        private String title;
        private String subTitle;
        private int toolType;
        private int position;
        /**
         * toolType, position and count are unchecked ints, and each reads 0 until set.
         */
        private int count;
        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getToolType() {
            return toolType;
        }

        public void setToolType(int toolType) {
            this.toolType = toolType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Inner class that wraps only a DsItem list and is built with config.new BgBanner(). Its list
     * is independent of ConfigVo.dsItems.
     */
    public class BgBanner {
        private List<DsItem> dsItems;

        public List<DsItem> getDsItems() {
            return dsItems;
        }

        public void setDsItems(List<DsItem> dsItems) {
            this.dsItems = dsItems;
        }
    }

    public BgBanner getBgBanner() {
        return bgBanner;
    }

    public void setBgBanner(BgBanner bgBanner) {
        this.bgBanner = bgBanner;
    }

    public DsItem getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(DsItem leftImage) {
        this.leftImage = leftImage;
    }

    private DsItem rightTopImage;
    private DsItem rightBottomImage;

    public DsItem getRightTopImage() {
        return rightTopImage;
    }

    public void setRightTopImage(DsItem rightTopImage) {
        this.rightTopImage = rightTopImage;
    }

    public DsItem getRightBottomImage() {
        return rightBottomImage;
    }

    public void setRightBottomImage(DsItem rightBottomImage) {
        this.rightBottomImage = rightBottomImage;
    }

    /**
     * relativeUrl is stored apart from url, and nothing here joins it to any base address.
     */
    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }
}
