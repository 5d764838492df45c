/*
 * Drives the personal-info page. start shows loading and the current name, then asks the model to
 * save the profile. Whether that succeeds or fails, it posts a reload from the server 200 ms later
 * through a Handler, and the reload's callbacks fill the view and hide loading. addUserInfo turns
 * four contact fields into inflated rows, each tagged with its item map; tapping a row hands that
 * map to the view, and updateInfo later finds the row by key to show the new value. Displayed
 * values are masked by getEntryptInfo, while the raw text is kept as each row's real text.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.SafeDrawableText;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import app.account.ProfileEditor;
import app.callback.FilterContract;
import app.callback.ProfileEditContract;
import app.common.util.DensityUtil;
import app.common2.FormatValidator;
import d.j.g.event.EventMessage;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class PersonalInfoPresenter implements IPersonalInfo.IPresenter {

    /**
     * Created lazily in start and released in onDestroy; once it is null, no further reload can be
     * scheduled.
     */
    public Handler mHandler;
    /**
     * Keys of each row's item map: title, raw value and field key. KEY_TAG is absent when
     * getItemMap had no values or no key.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_INFO = "KEY_INFO";
    public static final String KEY_TAG = "KEY_TAG";
    public PageFrame pageControl;
    public final ProfileEditContract model;
    /**
     * Resolved once when the presenter is built; it supplies the user info JSON and the head image
     * URL.
     */
    public ICommonInfoProvider mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public FilterContract iView;

    public long startTime = 0;
    public long endTime = 0;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public ProfileEditContract getModel() {
        return model;
    }

    public FilterContract getiView() {
        return iView;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public PersonalInfoPresenter(PageFrame pageFrame, FilterContract iView) {
        this.pageControl = pageFrame;
        this.iView = iView;
        // The model is given the application context, so it holds no reference to the page's
        // context.
        model = new ProfileEditor(pageFrame.getContext().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending post, including a delayed
        // getServerData that has not run yet.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void quitLogin() {
        // Confirming logs out through the app manager; no cancel action is attached.
        DialogUtils.showMessageWithConfirmCancel(pageControl.getContext(),
                pageControl.getContext().getString(R.string.prompt),
                pageControl.getContext().getString(R.string.user_quit), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EpointAppManager.getInstance().logout();
                    }
                }, null);
    }

    /**
     * Reads user info from the provider on every call, so after a reload or photo change the view
     * gets the current name. Missing fields come back as empty strings from optString.
     */
    public void showMyName() {
        JSONObject userInfo = mCommonInfoProvider.getUserInfo();
        if (iView != null) {
            iView.applyFilter(mCommonInfoProvider.getMyHeadUrl(), userInfo.optString("displayname"),
                    userInfo.optString("ouname"));
        }
    }

    @Override
    public void start() {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        showMyName();
        // An existing handler is reused, so a second start keeps the same one.
        if (null == mHandler) {
            mHandler = new Handler();
        }

        // Both outcomes schedule the same server reload; only success fills the view from the
        // model's data first.
        model.saveProfile(new ResponseCallback<JsonObject>() {
            // The callbacks skip scheduling when onDestroy has already released mHandler.
            @Override
            public void onResponse(JsonObject result) {
                if (iView != null) {
                    iView.setFilterValues(model.getUserInfo2());
                }
                if (mHandler != null) {
                    mHandler.postDelayed(() -> getServerData(), 200);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                if (mHandler != null) {
                    mHandler.postDelayed(() -> getServerData(), 200);
                }
            }
        });
    }

    /**
     * Hides the loading shown in start in both outcomes. Success needs both the page and the view,
     * and refreshes the name and the field values.
     */
    public void getServerData() {
        model.loadProfile(new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject result) {
                if (pageControl != null && iView != null) {
                    pageControl.hideLoading();
                    showMyName();
                    iView.setFilterValues(model.getUserInfo2());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    // msg is shown as is here, without the fallback text that other failures use.
                    pageControl.showError(msg);
                }
            }
        });
    }

    @Override
    public void updateInfo(LinearLayout ll, String key, String text) {
        if (TextUtils.isEmpty(key) || ll == null) {
            return;
        }
        for (int i = 0; i < ll.getChildCount(); i++) {
            Object tag = ll.getChildAt(i).getTag();
            if (tag != null && TextUtils.equals(key, ((Map<String, String>) tag).get(KEY_TAG))) {
                SafeDrawableText tv_value = (SafeDrawableText) ll.getChildAt(i).findViewById(R.id.tv_value);

                model.updateField(String.valueOf(tag), text);
                // The raw text is kept as the real text, while the visible text is its masked
                // form; for example, an email is shown through encryptEmail.
                tv_value.setRealText(text);
                tv_value.setText(getEntryptInfo(text));
                break;
            }
        }
    }

    /**
     * 保存头像
     */
    @Override
    public void updatePhoto(String filePath) {
        // On success it shows the success text, refreshes the name and fields, and posts an
        // EventMessage with code 28673 on the default EventBus. On failure, the server message is
        // preferred over the generic failure text.
        if (pageControl != null) {
            pageControl.showLoading();
        }
        model.saveField(filePath, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.showError(TextUtils.isEmpty(msg)
                            ? pageControl.getContext().getString(R.string.user_change_fail) : msg);
                }
            }

            @Override
            public void onResponse(Object result) {
                if (pageControl != null && iView != null) {
                    pageControl.hideLoading();
                    pageControl.showError(pageControl.getContext().getString(R.string.user_change_success));
                    showMyName();
                    iView.setFilterValues(model.getUserInfo2());

                    EventBus.getDefault().post(new EventMessage(28673));
                }
            }
        });
    }

    /**
     * Builds rows in a fixed order: office number, short number, home number, email. Each row
     * reads its value from filterValues by key. Nothing is built when the page reference is gone.
     */
    @Override
    public void addUserInfo(LinearLayout ll, Map<String, String> filterValues) {
        List<Map<String, String>> infos = new ArrayList<>();
        if (pageControl != null) {
            Map<String, String> itemMap1 = getItemMap(pageControl.getContext().getString(R.string.contact_office_num),
                    filterValues, "telephoneoffice");
            infos.add(itemMap1);

            Map<String, String> itemMap2 = getItemMap(pageControl.getContext().getString(R.string.contact_short_num),
                    filterValues, "shortmobile");
            infos.add(itemMap2);

            Map<String, String> itemMap3 = getItemMap(pageControl.getContext().getString(R.string.contact_home_num),
                    filterValues, "telephonehome");
            infos.add(itemMap3);

            Map<String, String> itemMap4 = getItemMap(pageControl.getContext().getString(R.string.contact_mail_address),
                    filterValues, "email");
            infos.add(itemMap4);
            addUserInfo(ll, infos);
        }
    }

    /**
     * Clears the layout first, so repeated calls replace the rows instead of appending to them.
     */
    public void addUserInfo(LinearLayout ll, List<Map<String, String>> mAddressList) {
        ll.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(pageControl.getContext());
        for (int i = 0; i < mAddressList.size(); i++) {
            String title = mAddressList.get(i).get(KEY_TITLE);

            View infoView = inflater.inflate(R.layout.wpl_textinfo_signline_adapter, null);
            View topline = infoView.findViewById(R.id.toplien);
            View middleline = infoView.findViewById(R.id.middlelien);
            View bottomline = infoView.findViewById(R.id.bottomlien);
            TextView tv_title = (TextView) infoView.findViewById(R.id.tv_title);
            SafeDrawableText tv_value = (SafeDrawableText) infoView.findViewById(R.id.tv_value);
            // The first row shows the top line and every other row the middle line, and the last
            // row also gets the bottom line. With four rows, row 0 gets top, rows 1 to 3 get
            // middle, and row 3 also gets bottom; a single row gets both top and bottom.
            if (i == 0) {
                topline.setVisibility(View.VISIBLE);
            } else {
                middleline.setVisibility(View.VISIBLE);
            }

            if (i == mAddressList.size() - 1) {
                bottomline.setVisibility(View.VISIBLE);
            }
            String text = mAddressList.get(i).get(KEY_INFO);

            // The item map becomes the row's tag, which updateInfo and the click handler read
            // back.
            infoView.setTag(mAddressList.get(i));

            tv_title.setText(title);
            tv_value.setRealText(text);
            tv_value.setText(getEntryptInfo(text));
            tv_value.setCompoundDrawableRes(R.mipmap.contacts_btn_next, 3, -1, -1);
            tv_value.setCompoundDrawablePadding(DensityUtil.dpToPx(pageControl.getContext(), 10));

            model.updateField(String.valueOf(mAddressList.get(i)), text);

            // A tap hands the row's map and the model's formatted value to the view, but only once
            // the model has user info and the view is still attached.
            infoView.setOnClickListener(v -> {
                if (null != model.getUserInfo2() && v.getTag() != null) {
                    if (iView != null) {
                        iView.saveFilter((Map<String, String>) v.getTag(), model.formatField(String.valueOf(v.getTag())));
                    }
                }
            });
            ll.addView(infoView);
        }
    }

    /**
     * 加密敏感信息
     */
    @Override
    public String getEntryptInfo(String info) {
        // Checks run in the order mobile, email, telephone, so text that passes the mobile check
        // is masked as a mobile number even if it would also pass the telephone check. Text that
        // passes none of the checks is returned unchanged.
        if (FormatValidator.isMobile(info)) {
            return FormatValidator.encryptMobile(info);
        } else if (FormatValidator.isEmail(info)) {
            return FormatValidator.encryptEmail(info);
        } else if (FormatValidator.isTelephone(info)) {
            return FormatValidator.encryptTelephone(info);
        }
        return info;
    }

    /**
     * With null filterValues or a null key, the map gets an empty value and no KEY_TAG, so
     * updateInfo can never match that row. A key that is absent from filterValues gives a null
     * value.
     */
    public Map<String, String> getItemMap(String title, Map<String, String> filterValues, String key) {
        Map<String, String> itemMap = new HashMap<>();
        itemMap.put(KEY_TITLE, title);
        if (filterValues != null && key != null) {
            itemMap.put(KEY_INFO, filterValues.get(key));
            itemMap.put(KEY_TAG, key);
        } else {
            itemMap.put(KEY_INFO, "");
        }
        return itemMap;
    }
}
