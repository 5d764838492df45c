/*
 * Copies each stored row field by field into a new Customize.
 */
package com.belrebex.qoffice.biz.advert.data.model;

import com.belrebex.base.core.db.generator.CustomAdvEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored customize rows into {@link Customize}s; the row's locId is the location.
 */
public class CustomizeMapper {

    public ArrayList<Customize> transToCustomize(List<CustomAdvEntity> dbs) {
        ArrayList<Customize> list = new ArrayList<>();
        // A null input gives an empty list, so callers can iterate the result without a null
        // check.
        if (dbs == null) {
            return list;
        }
        for (CustomAdvEntity db : dbs) {
            Customize customize = new Customize();
            customize.setId(db.getId());
            customize.setName(db.getName());
            customize.setImgUrl(db.getImgUrl());
            customize.setAction(db.getAction());
            customize.setWords(db.getWords());
            // getLocId is unboxed to long and then narrowed to int, which keeps only the low 32
            // bits.
            customize.setLocation((int) (long) db.getLocId());
            customize.setFlag(db.getFlag());
            list.add(customize);
        }
        return list;
    }
}
