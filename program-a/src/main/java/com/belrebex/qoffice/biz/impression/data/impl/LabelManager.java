package com.belrebex.qoffice.biz.impression.data.impl;

import android.support.v4.util.Pair;

import com.belrebex.qoffice.biz.impression.model.LabelVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The impression labels of organisation members. The impression service is not part of this
 * build: a person has no labels, and the person details hide the block (count 0).
 */
public class LabelManager {
    private static final LabelManager INSTANCE = new LabelManager();

    public static LabelManager getInstance() {
        return INSTANCE;
    }

    /** (how many labels the organisation uses, the person's labels). */
    public Observable<Pair<Integer, List<LabelVo>>> getOrgUserLabels(long orgId, String uid) {
        return Observable.just(Pair.create(0, (List<LabelVo>) new ArrayList<LabelVo>()));
    }
}
