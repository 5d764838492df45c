/*
 * Redirect that puts its title, description, link and picture into a map, turns it into JSON and
 * passes it to SchemaController.share to show the share dialog. Unlike MainRedirect, execute does
 * not call the listener's finish callback.
 */
package com.belrebex.core.common.redirect;

import android.app.Activity;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.core.common.RedirectCommand;
import com.belrebex.core.common.RedirectListener;
import com.belrebex.core.common.jsbridge.SchemaController;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部分享：弹出分享框，页面留在分享框上，由用户关闭
 */
public class ShareRedirect extends RedirectCommand {
    private String desc;
    private String pic;
    private String link;

    public ShareRedirect(String title, RedirectListener redirectListener, String desc, String pic, String link, String from, String icon) {
        super(title, redirectListener);
        this.desc = desc;
        this.pic = pic;
        this.link = link;
    }

    @Override
    public void execute(Activity activity) {
        // These key names become the JSON field names passed to share, so renaming one changes the
        // payload it gets.
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("desc", desc);
        map.put("link", link);
        map.put("pic", pic);
        // A new SchemaController is built for each share, with null as its second constructor
        // argument.
        new SchemaController(activity, null).share("", CommonUtils.toJson(map));
    }
}
