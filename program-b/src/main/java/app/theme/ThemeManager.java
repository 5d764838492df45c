package app.theme;

import android.text.TextUtils;

import com.quaralia.core.structure.R;
import com.quaralia.ui.baseactivity.control.ThemeBean;

import app.common.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    public static ThemeManager instance;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public List<ThemeBean> themes;//主题列表
    public int themeIndex = 0;//当前主题index
    public String cachedThemeId;

    //创建默认主题列表
    public final List<ThemeBean> createDefaultThemes() {
        List<ThemeBean> list = new ArrayList<>();
        ThemeBean bean = new ThemeBean();
        bean.themeId = "theme_default_blue";
        bean.topbarBackground = android.R.color.white;
        bean.topbarBackImage = R.mipmap.img_back_nav_btn;
        bean.topbarButtonTextColor = R.color.nbbar_bg_blue;
        bean.topbarTitleTextColor = android.R.color.black;
        list.add(bean);
        return list;
    }

    //获取当前
    public ThemeBean getCurrentTheme() {
        if (themes == null)
            setThemes(createDefaultThemes());
        // Falls back to the single built-in theme on first use; themeIndex must stay within the
        // list, and setThemes keeps it within the list it is given.
        return themes.get(themeIndex);
    }

    public String getThemeId() {
        // The stored id is read once and cached; an empty cache triggers another read, so an unset
        // key is looked up on every call.
        if (TextUtils.isEmpty(cachedThemeId)) {
            cachedThemeId = ConfigStore.INSTANCE.getString(getThemeIdKey());
        }
        return cachedThemeId;
    }

    public void setThemes(List<ThemeBean> themes) {
        // A null or empty list is ignored, leaving the previous themes and index in place.
        if (themes == null || themes.size() <= 0)
            return;
        this.themes = themes;
        // The last theme whose id matches the stored one wins; with no match, themeIndex keeps its
        // old value, or falls back to the first theme when it exceeds a shorter new list.
        if (themeIndex >= this.themes.size())
            themeIndex = 0;
        for (int i = 0; i < this.themes.size(); i++) {
            if (TextUtils.equals(this.themes.get(i).themeId, getThemeId())) {
                themeIndex = i;
            }
        }
        // The chosen id is written back so the next start finds the same theme, or the first one
        // when nothing was stored.
        saveThemeId(this.themes.get(themeIndex).themeId);
    }


    public void saveThemeId(String themeId) {
        ConfigStore.INSTANCE.putString(getThemeIdKey(), themeId);
    }

    public String getThemeIdKey() {
        return "SET_ThemeId";
    }

}
