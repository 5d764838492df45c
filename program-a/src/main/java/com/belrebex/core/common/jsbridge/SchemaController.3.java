package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.base.core.widget.timepicker.DateAndCustomDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.MultiSelectListDialog;
import com.belrebex.core.widget.dialog.PickerDialog;
import com.belrebex.core.widget.dialog.SelectDialog;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.router.model.IBranchVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge handlers invoked from web pages by action name; each reads a JSON param string, opens a
 * native screen or dialog, and answers through ResponeUtil.callJsNew with the same callbackId. A
 * malformed param is swallowed, so the page then gets no reply at all.
 */
public class SchemaController extends BaseController {
  Activity mContext;

  ProxyWebview mWebview;

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<String[]> selectpic(final String callbackId, final String param) {
    Uri uri1 = null;
    int needOriginFlag = 0;
    int needExifFlag = 0;
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        int max = value.optInt("max");
        int type = value.optInt("selectType");
        needExifFlag = value.optInt("needExif");
        needOriginFlag = value.optInt("needOrigin");
        // selectType 1 opens the camera, 2 the selector with its extra false flag, and any other
        // value the default selector.
        if (type == 1) {
          File file = FileUtils.newImageCacheFile(mContext);
          // Request code 114 is shared with the picture selector branches, so one result path
          // handles both camera and gallery.
          uri1 = CameraUtils.openCapture(mContext, file.getPath(), 114);
        } else if (type == 2) {
          MultiPictureSelectorActivity.startActivity(mContext, 0, 114, max, false);
        } else {
          MultiPictureSelectorActivity.startActivity(mContext, 0, 114, max);
        }
      } catch (Exception e) {
      }
    }
    // Copied into effectively final locals so the anonymous handler below can capture them.
    Uri uri = uri1;
    boolean needExif = needExifFlag > 0;
    boolean retOrigin = needOriginFlag > 0;
    return new CallbackHandler<String[]>() {
      @Override
      public void onCallback(String[] paths) {
        // When the camera was used the result comes from the capture URI, and whatever paths the
        // selector passed are replaced by that single file.
        if (uri != null) {
          paths = new String[]{
              uri.getPath()
          };
        }

        if (paths != null && paths.length > 0) {
          // Stays null unless the page asked for EXIF; a file whose EXIF cannot be read leaves a
          // null slot at its index rather than shifting the array.
          ExifInterface[] exifs = null;
          if (needExif) {
            exifs = new ExifInterface[paths.length];
            for (int i = 0; i < paths.length; i++) {
              try {
                exifs[i] = new ExifInterface(paths[i]);
              } catch (Exception e) {
              }
            }
          }
          AppCommonUtils.handleImageFromWeb(paths, retOrigin, exifs, new ApiCallback<List<String>>() {
            @Override
            public void onDataReceived(List<String> paths) {
              // An empty or failed image result sends nothing back to the page; the page is not
              // told of the failure.
              if (paths != null && paths.size() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("localIds", paths);
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
              }
            }

            @Override
            public void onProgress(Object obj, int progress) {

            }

            @Override
            public void onException(int errorCode, String msg) {

            }
          });
        }
      }
    };
  }

  /**
   * Synchronous: replies at once with the last stored area code and name; both may be empty if
   * nothing was stored.
   */
  @ActionAnnotation(isAsyn = false)
  public void jumpaddressselection(final String callbackId, String param) {
    Map<String, String> map = new HashMap<>();
    String areaCode = SharePrefsManager.getCommonInstance().getString("select_area_code");
    String areaName = SharePrefsManager.getCommonInstance().getString("select_area_name");
    map.put("code", areaCode);
    map.put("codeName", areaName);
    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<List<UserVo>> selectalluser(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        long orgid = value.optLong("orgid");
        int count = value.optInt("count");
        ArrayList<Long> existBranchs = new ArrayList<>();
        ArrayList<UserVo> selectedUsers = new ArrayList<>();
        JSONArray bids = value.optJSONArray("department");
        if (bids != null && bids.length() > 0) {
          for (int i = 0; i < bids.length(); i++) {
            long bid = bids.optLong(i);
            existBranchs.add(bid);
          }
        }

        JSONArray users = value.optJSONArray("user");
        if (users != null && users.length() > 0) {
          List<UserVo> existUsers = CommonUtils.parseJson(users.toString(), new TypeToken<ArrayList<UserVo>>() {
          });
          if (existUsers != null && existUsers.size() > 0) {
            selectedUsers.addAll(existUsers);
          }
        }

        SelectPersonActivity.startOrgBranchActivityForResult(
            mContext, orgid, existBranchs, selectedUsers, count, 137);
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<List<UserVo>>() {

      @Override
      public void onCallback(List<UserVo> value) {
        if (value != null && value.size() > 0) {
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(value));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<TwoContainer<List<UserVo>, List<BranchVo>>> selectuserandbranch(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        long orgid = value.optLong("orgid");
        SelectPersonNewActivity.startActivity(mContext, 1, orgid, false, 140);
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<TwoContainer<List<UserVo>, List<BranchVo>>>() {
      @Override
      public void onCallback(TwoContainer<List<UserVo>, List<BranchVo>> value) {
        // Assumes the result container itself is never null.
        List<UserVo> users = value.getFirst();
        List<BranchVo> branchs = value.getSecond();
        // A reply with either list non-empty is sent as an object; when both are empty the page
        // gets "[]" instead, so it must handle two shapes.
        if (CollectionsUtil.isNotEmpty(users) || CollectionsUtil.isNotEmpty(branchs)) {
          Map<String, Object> map = new TreeMap<>();
          map.put("userList", users);
          map.put("branchList", branchs);
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(map));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<List<UserVo>> selectmembers(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        int type = value.optInt("selectMeType");
        long orgid = value.optLong("orgid");
        String orgName = value.optString("orgName");
        // Some pages send the literal text "null"; that and an empty name both fall back to the
        // current organisation name.
        if (TextUtils.isEmpty(orgName) || TextUtils.equals(orgName, "null")) {
          orgName = AccountManager.getInstance().getCurrentOrgName();
        }
        int count = value.optInt("count");
        String selectd = value.optString("selected");
        int inputType = value.optInt("type");
        JSONArray bids = value.optJSONArray("department");
        ArrayList<Long> existBranchs = new ArrayList<>();
        ArrayList<UserVo> selectedUsers = new ArrayList<>();
        if (bids != null && bids.length() > 0) {
          for (int i = 0; i < bids.length(); i++) {
            long bid = bids.optLong(i);
            existBranchs.add(bid);
          }
        }
        // Map the "excludedtype" bits from the page to the selector's exclude flags
        int mExcludeType = 1;
        int excludedType = value.optInt("excludedtype");
        boolean org = false;
        long zbUid = 0;
        long zbId = 0;
        if (excludedType != 0) {
          // Bit 0x01 replaces the default 1 with 17 outright, so it must be tested before the OR
          // steps below; otherwise those added bits would be lost. Example: excludedtype 0x03
          // gives 17 | 8 = 25.
          if ((excludedType & 0x01) == 1) {
            mExcludeType = 17;
          }
          if ((excludedType & 0x02) == 2) {
            mExcludeType |= 8;
          }
          if ((excludedType & 0x04) == 4) {
            mExcludeType |= 2;
          }
          if ((excludedType & 0x08) == 8) {
            mExcludeType |= 4;
          }
          if ((excludedType & 0x10) == 16) {
            mExcludeType |= 0x20;
          }
          if ((excludedType & 0x20) == 32) {
            mExcludeType |= 0x40;
          }
          if ((excludedType & 0x100) == 256) {
            mExcludeType |= 0x100;
          }
        }
        zbUid = value.optLong("zbUid");
        zbId = value.optLong("zbId");


        // A preselected list is used only when more than one person may be chosen; with count 1
        // the page's selection is ignored and the plain selector opens.
        if (!TextUtils.isEmpty(selectd) && count != 1) {
          ArrayList<UserVo> selects = CommonUtils.parseJson(selectd, new TypeToken<ArrayList<UserVo>>() {
          });
          if (selects != null && selects.size() > 0) {
            selectedUsers = selects;
            // Marks that the receiver screen was started, so the fallback below does not open a
            // second selector.
            org = true;

            // Same bit as the 17 mapping above; selected users are flagged with isLogin so the
            // exclusion covers them as well.
            if ((excludedType & 0x01) == 1) {
              for (UserVo user : selectedUsers) {
                user.isLogin = true;
              }
            }
            SelectReceiverActivity.startOrgBranchActivityForResult(mContext, orgid, orgName, existBranchs, mExcludeType, count,
                    type, inputType, selectedUsers, 116, zbUid, zbId);
          }
        }

        if (!org) {
          SelectPersonActivity.startOrgBranchActivityForResult(
                  mContext, orgid, orgName, existBranchs, mExcludeType, count,
                  type, inputType, null, 116, zbUid, zbId);
        }
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<List<UserVo>>() {
      @Override
      public void onCallback(List<UserVo> value) {
        if (value != null && value.size() > 0) {
          // Department names are filled from the local database only for up to 100 users, to bound
          // the number of lookups done per reply; larger lists go back with departName as
          // received.
          if (value.size() <= 100) {
            for (UserVo vo : value) {
              if (TextUtils.isEmpty(vo.departName) && vo.departmentId > 0) {
                BranchVo branchDto = DatabaseManager.getInstance().getContactManager().getDepartment(vo.orgId, vo.departmentId);
                if (branchDto != null) {
                  vo.departName = branchDto.name;
                }
              }
            }
          }
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(value));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = false)
  public String getorgadminlist(String callbackId, String json) {
    long orgId = 0;
    try {
      JSONObject param = new JSONObject(json);
      orgId = param.optLong("orgId");
    } catch (Exception e) {
    }
    // An orgId of 0 means the param was missing or unparsable; the empty string is returned then
    // and also when the org has no admins.
    if (orgId != 0) {
      Map<String, List<AdminInfo>> adminMap = AccountManager.getInstance().getAdminMap();
      if (adminMap != null && adminMap.size() > 0) {
        // The admin map is keyed by the org id as a string, not as a number.
        List<AdminInfo> list = adminMap.get(String.valueOf(orgId));
        if (list != null && list.size() > 0) {
          return CommonUtils.toJson(list);
        }
      }
    }
    return "";
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<List<BranchVo>> selectdepartments(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        long orgid = value.optLong("orgid");
        int count = value.optInt("count");
        String selectd = value.optString("selected");
        ArrayList<Long> existBranchs = new ArrayList<>();
        JSONArray bids = value.optJSONArray("department");
        if (bids != null && bids.length() > 0) {
          for (int i = 0; i < bids.length(); i++) {
            long bid = bids.optLong(i);
            existBranchs.add(bid);
          }
        }
        List<BranchVo> selectedBranchs = null;
        if (!TextUtils.isEmpty(selectd)) {
          selectedBranchs = Jsons.fromJson(selectd, new TypeToken<ArrayList<BranchVo>>() {
          }.getType());
        }
        // Copies the parsed branches into an IBranchVo list, which is the element type the
        // selector takes.
        ArrayList<IBranchVo> noSelectedBranchs = null;
        if (selectedBranchs != null) {
          noSelectedBranchs = new ArrayList<>();
          for (BranchVo branch : selectedBranchs) {
            noSelectedBranchs.add(branch);
          }
        }
        // Four launch variants cover every mix of an existing department scope and preselected
        // departments; all use request code 119.
        if (CollectionsUtil.isNotEmpty(existBranchs)) {
          if (CollectionsUtil.isNotEmpty(selectedBranchs)) {
            SelectDepartActivity.startActivity(mContext, orgid, existBranchs, noSelectedBranchs, count, 119);
          } else {
            SelectDepartActivity.startActivity(mContext, orgid, existBranchs, false, count, 119);
          }
        } else {
          if (CollectionsUtil.isNotEmpty(selectedBranchs)) {
            SelectDepartActivity.startActivity(mContext, orgid, noSelectedBranchs, count, 119);
          } else {
            SelectDepartActivity.startActivity(mContext, orgid, count, 119);
          }
        }
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<List<BranchVo>>() {

      @Override
      public void onCallback(List<BranchVo> value) {
        if (value != null && value.size() > 0) {
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(value));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = true)
  public void selectdate(final String callbackId, final String param) {

    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        int type = value.optInt("type");
        long defaultTime = value.optLong("defaultValue");
        String mainColor = value.optString("mainColor");
        Calendar calendar = Calendar.getInstance();
        // A defaultValue of 0 or below, or one that is absent, opens the picker at the current
        // time.
        if (defaultTime > 0) {
          calendar.setTimeInMillis(defaultTime);
        } else {
          calendar.setTimeInMillis(System.currentTimeMillis());
        }

        // Type 2 shows a date plus a custom choice; the reply is the date and the choice joined by
        // one space.
        if (type == 2) {
          JSONArray data = value.optJSONArray("customData");
          List<String> timeList = CommonUtils.parseJson(data.toString(), new TypeToken<ArrayList<String>>() {
          });
          String defaultCustom = value.optString("defaultCustomValue");

          DateAndCustomDialog dialog = new DateAndCustomDialog(mContext, calendar, timeList, defaultCustom, (dt, custom) -> {
            String time = TimeUtils.formateTimeYY_MM_DD(dt);
            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(time + " " + custom));
          });
          dialog.show();
          // The colour is applied after show(), as done for every dialog here.
          dialog.setMainColor(mainColor);
        } else {
          String format = value.optString("format");
          TimePickerDialog dialog = new TimePickerDialog(mContext, format, time -> ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(time)), calendar);
          dialog.setStyle(1);
          dialog.show();
          dialog.setMainColor(mainColor);
        }
      } catch (Exception e) {
      }
    }
  }

  @ActionAnnotation(isAsyn = true)
  public void picker(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        int type = value.optInt("type");
        String title = value.optString("title");
        JSONArray data = value.optJSONArray("list");
        String defaultValue = value.optString("defaultValue");
        String mainColor = value.optString("mainColor");

        Gson gson = new Gson();
        List<TextVo> list = gson.fromJson(data.toString(), new TypeToken<List<TextVo>>() {
        }.getType());
        List<String> textList = new ArrayList<>();
        // Stays null if no item's value equals defaultValue; then no entry is preselected.
        String textDefal = null;
        for (TextVo vo : list) {
          textList.add(vo.getText());
          if (!TextUtils.isEmpty(defaultValue)) {
            if (defaultValue.equals(vo.getValue())) {
              textDefal = vo.getText();
            }
          }
        }

        // Type 0 shows a wheel picker; any other type a single-choice list. Both return the whole
        // TextVo as JSON.
        if (type == 0) {
          PickerDialog dialog = new PickerDialog(mContext, textList, text -> {
            if (text != null) {
              // The item is found by its display text, so for duplicate texts the first matching
              // item is always returned.
              int i = textList.indexOf(text);
              TextVo vo = list.get(i);
              ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
            }
          });
          dialog.setTitle(title);
          dialog.show();
          dialog.setMainColor(mainColor);
          if (!TextUtils.isEmpty(textDefal)) {
            // Preselection is set only after show().
            dialog.setSelected(textDefal);
          }
        } else {
          List<String> defalultValues = new ArrayList<>();
          if (!TextUtils.isEmpty(textDefal)) {
            defalultValues.add(textDefal);
          }
          SelectDialog dialog = new SelectDialog(mContext, title, textList, defalultValues, 0, values -> {
            if (CollectionsUtil.isNotEmpty(values)) {
              int i = textList.indexOf(values.get(0));
              TextVo vo = list.get(i);
              ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
            }
          });
          dialog.show();

        }

      } catch (Exception e) {
      }
    }
  }

  @ActionAnnotation(isAsyn = true)
  public void multipicker(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        String title = value.optString("title");
        JSONArray data = value.optJSONArray("list");
        JSONArray defaultJson = value.optJSONArray("defaultValue");

        List<TextVo> list = CommonUtils.parseJson(data.toString(), new TypeToken<List<TextVo>>() {
        });
        // defaultValue must be present as an array; if it is missing, toString on null throws and
        // no dialog opens.
        List<String> defalultValue = CommonUtils.parseJson(defaultJson.toString(), new TypeToken<List<String>>() {
        });
        List<String> textList = new ArrayList<>();
        List<String> textDefaultList = new ArrayList<>();
        for (TextVo vo : list) {
          textList.add(vo.getText());
          // Items whose value appears among the defaults are preselected by their text.
          if (CollectionsUtil.isNotEmpty(defalultValue)) {
            if (defalultValue.contains(vo.getValue())) {
              textDefaultList.add(vo.getText());
            }
          }
        }

        // The argument 1 asks for multi-choice, where picker passes 0 for single choice.
        SelectDialog dialog = new SelectDialog(mContext, title, textList, textDefaultList, 1, values -> {
          if (CollectionsUtil.isNotEmpty(values)) {
            List<TextVo> result = new ArrayList<>();

            for (String s : values) {
              // As with picker, lookup by text maps duplicate texts to the first item.
              int i = textList.indexOf(s);
              TextVo vo = list.get(i);
              result.add(vo);
            }
            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(result));
          }
        });
        dialog.show();

      } catch (Exception e) {
      }
    }
  }

  @ActionAnnotation(isAsyn = true)
  public void multiselect(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        // Both data and selected must be arrays; if either is absent the call fails silently and
        // no dialog is shown.
        JSONArray data = value.optJSONArray("data");
        JSONArray selected = value.optJSONArray("selected");

        List<String> dataList = CommonUtils.parseJson(data.toString(), new TypeToken<List<String>>() {
        });
        List<String> selectedList = CommonUtils.parseJson(selected.toString(), new TypeToken<List<String>>() {
        });
        MultiSelectListDialog dialog = new MultiSelectListDialog(mContext, dataList, selectedList, new MultiSelectListDialog.OnClickListener() {
          @Override
          public void onConfirm(List<String> list) {
            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(list));
          }

          @Override
          public void onCancel() {
          }
        });
        dialog.show();
      } catch (Exception e) {
      }
    }
  }


  /**
   * Packs the given strings into a JSON array in argument order and sends them as one reply.
   */
  private void selectResponse(String callbackId, String... args) {
    List<String> responses = new ArrayList<>();
    Collections.addAll(responses, args);
    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(responses));
  }

}
