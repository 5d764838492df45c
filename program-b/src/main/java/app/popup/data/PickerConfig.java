/*
 * Mutable settings for a scroll picker: visibility, position, selected index, item height, scroll
 * offset, item strings, span and min/max counts, an enabled flag and a MetricsInfo. Each field is
 * public. Most have both accessors, but enabled has only a getter and is assigned directly.
 */
package app.popup.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮配置类
 */
public class PickerConfig  {
    public boolean visible;
    public int position;//位置
    public int selectedIndex;
    public int itemHeight; //item高度
    public int scrollOffset;//滑动Y轴偏移量
    /**
     * Starts as an empty list, so getItems returns a non-null list unless setItems is given null.
     */
    public List<String> items = new ArrayList<>();
    public int spanCount;
    public int maxCount;
    public int minCount;
    public boolean enabled;
    /**
     * Null until setInfo is called or the field is assigned directly.
     */
    public MetricsInfo info;
    public MetricsInfo getInfo() {
        return info;
    }
    public int getPosition() {
        return position;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }
    public int getItemHeight() {
        return itemHeight;
    }
    public int getScrollOffset() {
        return scrollOffset;
    }
    public List<String> getItems() {
        return items;
    }

    public int getSpanCount() {
        return spanCount;
    }
    public int getMinCount() {
        return minCount;
    }
    public int getMaxCount() {
        return maxCount;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isVisible() {
        return visible;
    }

    public void setInfo(MetricsInfo info) {
        this.info=info;
    }
    public void setPosition(int position) {
        this.position=position;
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex=selectedIndex;
    }
    public void setItemHeight(int itemHeight) {
        this.itemHeight=itemHeight;
    }
    public void setVisible(boolean visible) {
        this.visible=visible;
    }
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset=scrollOffset;
    }
    /**
     * Stores the caller's list reference, so later changes to that list show up through getItems.
     */
    public void setItems(List<String> items) {
        this.items=items;
    }
    public void setSpanCount(int spanCount) {
        this.spanCount=spanCount;
    }
    public void setMinCount(int minCount) {
        this.minCount=minCount;
    }
    public void setMaxCount(int maxCount) {
        this.maxCount=maxCount;
    }
}
