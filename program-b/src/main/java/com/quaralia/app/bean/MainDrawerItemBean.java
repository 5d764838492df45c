/*
 * Drawer-entry model for QMUISection's diffing. Identity is the uuid, which the constructor sets
 * to a random UUID. Content compares icon, rightIcon, title and selected, so a selection toggle is
 * a content change of the same item. cloneForDiff copies only uuid and those four fields, so
 * changes to backgroundimgurl, portalguid or leftIconUrl are invisible to the diff, and a clone
 * holds their defaults rather than the original values.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import com.quaralia.app.R;

import com.qmuiteam.qmui.widget.section.QMUISection;

import java.io.Serializable;
import java.util.UUID;

public class MainDrawerItemBean implements QMUISection.Model<MainDrawerItemBean>, Serializable {
    public String uuid = "";
    public String title = "";
    public String backgroundimgurl = "";
    /**
     * Both icon defaults are resource ids boxed to Integer, so the equals checks in isSameContent
     * compare them by value.
     */
    public Object icon = R.drawable.ic_subdirectory_arrow_right_grey_24dp;
    public Object rightIcon = R.mipmap.img_btn_selected;
    public boolean selected = false;
    public String portalguid = "";//导航栏绑定门户
    public String leftIconUrl;

    @Override
    public boolean isSameContent(MainDrawerItemBean instance) {
        // An icon is compared only when this side's icon is non-null; a null icon here matches
        // whatever the other item holds. Title and selected are always compared once the uuids
        // match. Example: same uuid and icons, selected true versus false → false.
        boolean result = isSameItem(instance);
        if (result) {
            if (icon != null) {
                result = icon.equals(instance.icon);
            }
            if (rightIcon != null) {
                result = result && rightIcon.equals(instance.rightIcon);
            }
            if (!TextUtils.equals(title, instance.title)) {
                result = false;
            }
            if (selected != instance.selected) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean isSameItem(MainDrawerItemBean instance) {
        if (instance == null) {
            return false;
        }
        // TextUtils.equals treats two null uuids as equal.
        return TextUtils.equals(uuid, instance.uuid);
    }

    @Override
    public MainDrawerItemBean cloneForDiff() {
        // The clone does not copy backgroundimgurl, portalguid or leftIconUrl.
        MainDrawerItemBean result = new MainDrawerItemBean();
        result.icon = this.icon;
        result.title = this.title;
        result.uuid = this.uuid;
        result.rightIcon = this.rightIcon;
        result.selected = this.selected;
        return result;
    }

    public MainDrawerItemBean() {
        uuid = UUID.randomUUID().toString();
    }

    public String getBackgroundimgurl() {
        return backgroundimgurl;
    }

    public void setBackgroundimgurl(String backgroundimgurl) {
        this.backgroundimgurl = backgroundimgurl;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUuid() {
        return uuid;
    }

    public Object getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(Object rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getPortalguid() {
        return portalguid;
    }

    public void setPortalguid(String portalguid) {
        this.portalguid = portalguid;
    }

    public String getLeftIconUrl() {
        return leftIconUrl;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    @Override
    public String toString() {
        return "MainDrawerItemBean{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", backgroundimgurl='" + backgroundimgurl + '\'' +
                ", icon=" + icon +
                ", rightIcon=" + rightIcon +
                ", selected=" + selected +
                '}';
    }
}
