package com.belrebex.qoffice.biz.contacts.fragment;

import android.support.v4.app.Fragment;

import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

/**
 * A page of the person picker. The picker hands it what is selected (by user id; the
 * default-selected ones can't be taken off) and how it selects (mode 1: one person); the page sends
 * every pick as an EventSelectPerson and redraws its checks in onRefresh when the selection changes.
 */
public abstract class SelectBaseFragment extends Fragment {

    protected Map<String, UserVo> selectedMap;
    protected Map<String, UserVo> defaultSelectedMap;
    protected int mMode;
    protected int mType;
    protected int selectMeType;
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public void setSelectInfo(Map<String, UserVo> selectedMap, Map<String, UserVo> defaultSelectedMap, int mode, int type, int selectMeType) {
        this.selectedMap = selectedMap;
        this.defaultSelectedMap = defaultSelectedMap;
        mMode = mode;
        mType = type;
        this.selectMeType = selectMeType;
    }

    protected void callback(EventSelectPerson event) {
        EventBus.getDefault().post(event);
    }

    public abstract void onRefresh();

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
