package com.belrebex.qoffice.biz.advert.data;

import com.belrebex.base.core.db.generator.CustomAdvEntity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;
import java.util.List;

/**
 * The customize entries (banners, pop-ups, search finds, skins) of the current organization.
 */
public interface CustomizeManager {

    /**
     * Fetches the entries of the current organization and replaces the local copy.
     */
    void getCustomizesFromNet(int from, boolean getNeweastAdvertise);

    ArrayList<Customize> queryLocalCustomizes(int type);

    List<CustomAdvEntity> queryPopupCustomizes();
}
