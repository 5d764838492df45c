package com.belrebex.base.core.widget.timepicker.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a cascading choice (as web pages send it): its title and the choices under it.
 */
public class CascadeVo implements Serializable {

    private String title;
    private List<CascadeVo> subdata;

    public String getTitle() {
        return title;
    }

    public List<CascadeVo> getSubdata() {
        return subdata;
    }

    /**
     * The titles of the nodes, in order; empty for no nodes.
     */
    public static List<String> transformCascadeText(List<CascadeVo> list) {
        List<String> texts = new ArrayList<>();
        if (list != null) {
            for (CascadeVo vo : list) {
                texts.add(vo.getTitle());
            }
        }
        return texts;
    }

    /**
     * The first node with the given title, or null.
     */
    public static CascadeVo getCascadeVo(List<CascadeVo> list, String title) {
        if (list != null) {
            for (CascadeVo vo : list) {
                if (TextUtils.equals(vo.getTitle(), title)) {
                    return vo;
                }
            }
        }
        return null;
    }
}
