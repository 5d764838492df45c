package com.belrebex.qoffice.biz.advert.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One customize entry as the screens use it: a banner image with its action, where it shows
 * (location) and, for search entries, what the search page offers.
 */
public class Customize implements Serializable {

    private long id;
    private String name;
    private String imgUrl;
    private String action;
    private String words;
    private int location;
    private int flag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The key under which a closed banner is remembered.
     */
    public String getUUid() {
        return String.valueOf(id);
    }

    /**
     * A skin entry (type 4) switches the skin on with flag 1.
     */
    public boolean isSkinOpen() {
        return flag == 1;
    }

    /**
     * A search entry offers its words with its action; an entry without words offers nothing.
     */
    public List<SearchFind> getSearchFinds() {
        List<SearchFind> list = new ArrayList<>();
        if (!TextUtils.isEmpty(words)) {
            SearchFind find = new SearchFind();
            find.setName(words);
            find.setAction(action);
            list.add(find);
        }
        return list;
    }

    /**
     * A suggestion on the search page: the text shown and the action a tap opens.
     */
    public static class SearchFind implements Serializable {
        private String name;
        private String action;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
