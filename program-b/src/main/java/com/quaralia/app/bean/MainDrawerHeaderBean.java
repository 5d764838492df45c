/*
 * Section-header model used by QMUISection's diffing. isSameItem matches two headers by uuid,
 * isSameContent also compares the icons and title, and cloneForDiff copies exactly those four
 * fields so a snapshot can be compared against later changes. The constructor gives each instance
 * a random UUID, so two separately built headers are different items unless uuid is copied or
 * assigned.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import com.quaralia.app.R;

import com.qmuiteam.qmui.widget.section.QMUISection;

import java.io.Serializable;
import java.util.UUID;

public class MainDrawerHeaderBean implements QMUISection.Model<MainDrawerHeaderBean>, Serializable {
    public String uuid = "";
    public String title = "";
    public Object foldIcon = null;
    /**
     * The default is a resource id boxed to Integer, so equals in isSameContent compares it by
     * value.
     */
    public Object unfoldIcon = R.mipmap.img_nav_pulldown;

    @Override
    public boolean isSameContent(MainDrawerHeaderBean instance) {
        // Content is only checked once identity matches. Each icon check runs only when this
        // side's icon is non-null, so a null foldIcon here matches any foldIcon on the other
        // header. Example: same uuid and title, this.foldIcon null, the other's set to a resource
        // id, unfoldIcons equal → true.
        boolean result = isSameItem(instance);
        if(result){
            if(foldIcon!=null){
                result = foldIcon.equals(instance.foldIcon);
            }
            if(unfoldIcon != null){
                result = result && unfoldIcon.equals(instance.unfoldIcon);
            }
            if(!TextUtils.equals(title,instance.title)){
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean isSameItem(MainDrawerHeaderBean instance) {
        // A null argument returns false here, which also stops isSameContent before it
        // dereferences instance.
        if(instance==null){
            return false;
        }
        // TextUtils.equals counts two null uuids as equal.
        return TextUtils.equals(uuid,instance.uuid);
    }
    @Override
    public MainDrawerHeaderBean cloneForDiff() {
        MainDrawerHeaderBean result = new MainDrawerHeaderBean();
        // The clone keeps the same uuid, so the snapshot counts as the same item as the original.
        result.foldIcon = this.foldIcon;
        result.unfoldIcon = this.unfoldIcon;
        result.title = this.title;
        result.uuid = this.uuid;
        return result;
    }
    public MainDrawerHeaderBean(){
        uuid = UUID.randomUUID().toString();
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public Object getFoldIcon() {
        return foldIcon;
    }

    public void setFoldIcon(Object foldIcon) {
        this.foldIcon = foldIcon;
    }

    public Object getUnfoldIcon() {
        return unfoldIcon;
    }

    public void setUnfoldIcon(Object unfoldIcon) {
        this.unfoldIcon = unfoldIcon;
    }


    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "MainDrawerHeaderBean{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", foldIcon=" + foldIcon +
                ", unfoldIcon=" + unfoldIcon +
                '}';
    }
}
