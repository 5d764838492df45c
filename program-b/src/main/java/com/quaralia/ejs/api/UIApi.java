/*
 * Exposes a set of page UI operations to JavaScript running in an EJSWebView. callMethod maps a
 * method name to one handler, and provideMethodNames lists the same nineteen names. Each handler
 * reads its options with JSONObject opt* calls, so missing keys fall back to empty strings or the
 * given defaults. It then drives the page frame returned by host.getTopBar(), or a dialog, sheet
 * or popup, and answers through the Callback with applySuccess or applyFail. Interactive handlers
 * answer only when the user acts, if at all. The pull-to-refresh handlers share state in the page
 * controller under the event key "OnSwipeRefresh".
 */
package com.quaralia.ejs.api;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.common.AppContext;
import app.common.util.DensityUtil;
import app.common2.DateUtils;
import app.common2.JsonUtils;
import app.common2.StringUtils;
import app.ejs.page.EjsFragmentHost;
import popup.ArcPopup;
import app.theme.PageFrame;
import app.ui.feedback.MessageToast;
import app.dialog.DialogUtils;
import app.dialog.AlertDialogFragment;
import app.ui.popup.ActionSheet;
import app.popmenu.singlechoice.SingleChoiceSheet;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields. Every call builds its own views and listeners, and the state each
 * listener needs is captured from the call's final parameters and locals.
 */
public class UIApi implements IBridgeImpl {

    /**
     * Bridge group name for these methods. It is public, static and not final, so it can be read
     * without an instance.
     */
    public static String RegisterName = "ui";

    /**
     * The message goes to the top bar's showError whether duration is "long" or anything else.
     * Success is reported right after the call, without waiting for the message to leave the
     * screen.
     */
    public void toast(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        String message = json.optString("message");
        String duration = json.optString("duration");
        if ("long".equalsIgnoreCase(duration)) {
            host.getTopBar().showError(message);
        } else {
            host.getTopBar().showError(message);
        }
        callback.applySuccess();
    }

    /**
     * 带按钮点击事件的提示
     */
    public void toastAndEvent(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        final String message = json.optString("message");
        String duration = json.optString("duration");
        String buttonName = json.optString("buttonName");
        String position = json.optString("position");
        String iconType = json.optString("iconType");
        //图标处理
        int type = StringUtils.toIntOrDefault(iconType, 0);
        int resId;
        switch (type) {
            case 1:
                resId = R.drawable.icon_right;
                break;
            case 2:
                resId = R.drawable.icon_wrong;
                break;
            default:
                resId = R.drawable.icon_info;
                break;
        }
        //位置处理
        int gravity;
        // Matching is exact and case-sensitive. "top" gives TOP, but "Top", an empty string or a
        // missing key all fall through to BOTTOM, as does "bottom" itself.
        if (TextUtils.equals(position, "top")) {
            gravity = Gravity.TOP;
        } else if (TextUtils.equals(position, "center")) {
            gravity = Gravity.CENTER;
        } else if (TextUtils.equals(position, "bottom")) {
            gravity = Gravity.BOTTOM;
        } else {
            gravity = Gravity.BOTTOM;//页面底部
        }
        MessageToast messageToast = new MessageToast();
        messageToast.setMessage(message);//内容
        messageToast.setImageVisible(true);
        messageToast.setGravity(gravity);//位置
        // The duration string is parsed as an int with 2000 as the fallback. "3500" gives 3500,
        // while "long", "" or a missing key give 2000.
        messageToast.setDuration(StringUtils.toIntOrDefault(duration, 2000));//持续时间
        messageToast.setImageVisible(type != 0);//图标显示
        messageToast.setImageRes(resId);//图标
        messageToast.setActionText(buttonName);//按钮
        // This toast reports success only through this listener, once per tap on its action
        // button. If the button is never tapped, the callback is never answered.
        messageToast.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.applySuccess();
            }
        });//点击事件
        messageToast.setGravity(gravity);//位置
        messageToast.showOn(host.getTopBar());
    }

    /**
     * 关闭等待框
     */
    public void closeWaiting(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        // The lookup and hide run later from the web view's message queue, not on the calling
        // thread. When getTopBar() returns null at that point, nothing is hidden and the callback
        // is never answered.
        view.post(new Runnable() {
            @Override
            public void run() {
                PageFrame topBar = host.getTopBar();
                if (topBar != null) {
                    topBar.hideLoading();
                    callback.applySuccess();
                }
            }
        });
    }

    public void showWaiting(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        // Puts the message into the top bar's subtitle and reports success at once, on the calling
        // thread, unlike closeWaiting, which posts its work.
        String message = json.optString("message");
        host.getTopBar().setSubtitleText(message);
        callback.applySuccess();
    }

    /**
     * 开启下拉刷新
     */
    public void pullToRefreshEnable(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        // The color key is expected without a leading '#', for example "FF0000" becomes "#FF0000".
        // A missing key yields "#", which Color.parseColor rejects with IllegalArgumentException
        // before anything is posted.
        int color = Color.parseColor("#" + json.optString("color"));
        view.post(new Runnable() {
            @Override
            public void run() {
                // The callback is not answered here. Its port is stored in the page controller
                // under "OnSwipeRefresh", and pullToRefreshDisable removes that same key. The two
                // calls must use the identical event name.
                host.setRefreshEnabled(true);
                host.setRefreshColor(color);//动画颜色
                //注册监听
                host.getPageController().putEvent("OnSwipeRefresh", callback.getPort());
            }
        });
    }

    /**
     * 停止下拉刷新（手动停止调用）
     */
    public void pullToRefreshStop(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's queue, so it is ordered after any refresh work posted earlier
                // through the same view. Success is reported only after the refreshing flag is
                // cleared.
                host.setRefreshing(false);
                callback.applySuccess();
            }
        });
    }

    /**
     * 关闭下拉刷新
     */
    public void pullToRefreshDisable(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Turns off the gesture before dropping the registered event. This call never
                // answers its own callback.
                host.setRefreshEnabled(false);
                //解除监听
                host.getPageController().removeEvent("OnSwipeRefresh");
            }
        });
    }

    /**
     * 显示调试信息
     */
    public void showDebugDialog(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        // Hands the raw debugInfo text to a copy-or-share dialog, with an empty string as the last
        // argument. No callback result is sent.
        String debugInfo = json.optString("debugInfo");
        DialogUtils.showCopyOrShareDialog(host.getTopBar().getActivity(), debugInfo, "");
    }

    /**
     * 确认框
     */
    public void confirm(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        String title = json.optString("title");
        String message = json.optString("message");
        // Only the exact string "0" makes the dialog non-cancelable. A missing key, "false" or "1"
        // all leave it cancelable. prompt and select apply the same rule.
        String cancelable = json.optString("cancelable");
        boolean cancel;
        if (TextUtils.equals("0", cancelable)) {
            cancel = false;
        } else {
            cancel = true;
        }
        JSONArray jsonArray = json.optJSONArray("buttonLabels");
        // An empty or missing message fails at once with the localized status_request_error
        // string, and no dialog is built.
        if (TextUtils.isEmpty(message)) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
        } else {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setTitle(title);
            fragment.setMessage(message);
            fragment.setCancelable(cancel);
            // All of the dialog setup below, including show, sits inside the non-null branch. When
            // the conversion yields null, no dialog appears and the callback is never answered.
            String[] array = JsonUtils.toStringArray(jsonArray, null);
            if (array != null) {
                // Example: ["OK"] gives one right button that reports which 0. ["Cancel","OK"]
                // puts "Cancel" on the left (which 0) and "OK" on the right (which 1). Labels
                // beyond the second are ignored. An empty array matches neither branch, so the
                // dialog is shown with no labels or listeners set here.
                if (array.length == 1) {
                    fragment.setRightButtonText(array[0]);//按钮上的文字
                    fragment.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> callbackData = new HashMap<String, Object>(1);
                            callbackData.put("which", 0);
                            callback.applySuccess(callbackData);
                        }
                    });//pos点击监听
                    fragment.setLeftButtonVisible(false);
                } else if (array.length > 1) {
                    fragment.setRightButtonText(array[1]);
                    fragment.setLeftButtonVisible(true);
                    fragment.setLeftButtonText(array[0]);

                    //按钮0-neg点击
                    fragment.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> callbackData = new HashMap<String, Object>(1);
                            callbackData.put("which", 0);
                            callback.applySuccess(callbackData);
                        }
                    });

                    //按钮1-pos点击
                    fragment.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> callbackData = new HashMap<String, Object>(1);
                            callbackData.put("which", 1);
                            callback.applySuccess(callbackData);
                        }
                    });
                }
                // The chain to the activity's support FragmentManager and the show call share one
                // try. Any exception is printed and swallowed, which leaves the callback
                // unanswered.
                try {
                    fragment.show(host.getTopBar().getFragment().getActivity().getSupportFragmentManager(), "ejs_dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 输入
     */
    public void prompt(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        String cancelable = json.optString("cancelable");
        boolean cancel;
        if (TextUtils.equals("0", cancelable)) {
            cancel = false;
        } else {
            cancel = true;
        }
        String title = json.optString("title");
        String hint = json.optString("hint");
        // lines defaults to 1 and only values above 1 change the EditText. maxLength defaults to
        // 0, and any value of 0 or below adds no length filter.
        int lines = json.optInt("lines", 1);
        int maxLength = json.optInt("maxLength", 0);
        String text = json.optString("text");

        View promptView = LayoutInflater.from(host.getTopBar().getContext()).inflate(R.layout.frm_prompt, null);
        final EditText editText = (EditText) promptView.findViewById(R.id.et);
        editText.setHint(hint);
        editText.setText(text);
        // Places the cursor after the initial text, at index 0 when text is missing. The length
        // filter is set afterwards, so it limits later edits rather than the initial text.
        editText.setSelection(text.length());
        if (lines > 1) {
            editText.setLines(lines);
        }
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        JSONArray jsonArray = json.optJSONArray("buttonLabels");
        String[] array = JsonUtils.toStringArray(jsonArray, null);
        // Both labels default to empty strings. One label fills only pos, two or more fill neg
        // from the first and pos from the second, and a missing or empty array leaves both empty.
        String neg = "";
        String pos = "";
        if (array != null) {
            if (array.length == 1) {
                pos = array[0];
            } else if (array.length > 1) {
                neg = array[0];
                pos = array[1];
            }
        }
        // The first listener reports which 1 and the second reports which 0. Both include the
        // field's text trimmed of surrounding whitespace, for example "  abc " becomes "abc".
        // Which button each listener is wired to is decided inside showViewDialog.
        DialogUtils.showViewDialog(host.getTopBar().getActivity(), title, cancel, promptView, 3, pos, neg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> callbackData = new HashMap<>();
                        callbackData.put("which", 1);
                        callbackData.put("content", editText.getText().toString().trim());
                        callback.applySuccess(callbackData);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> callbackData = new HashMap<>();
                        callbackData.put("which", 0);
                        callbackData.put("content", editText.getText().toString().trim());
                        callback.applySuccess(callbackData);
                    }
                });

    }

    /**
     * 选择
     */
    public void select(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        //类型，1 为网格弹窗，其余为选择框
        int type = json.optInt("type", 0);
        int columns = json.optInt("columns", 3);//指定列数
        String title = json.optString("title");
        String cancelable = json.optString("cancelable");
        boolean cancel;
        if (TextUtils.equals("0", cancelable)) {
            cancel = false;
        } else {
            cancel = true;
        }
        String multiSelect = json.optString("isMultiSelect");
        boolean isMultiSelect;
        // Only the exact string "1" turns on multi-select. A missing key, "true" or "0" all give
        // single selection.
        if (TextUtils.equals("1", multiSelect)) {
            isMultiSelect = true;
        } else {
            isMultiSelect = false;
        }
        // Defaults to -1 when absent. It is passed only to the single-choice sheet as its initial
        // selection.
        int selectedItemIndex = json.optInt("selectedItemIndex", -1);
        JSONArray items = json.optJSONArray("items");
        String[] array = JsonUtils.toStringArray(items, null);
        // A missing or empty items array fails with status_request_error before any view is built.
        if (array == null || array.length < 1) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
        } else {
            JSONArray choiceState = json.optJSONArray("choiceState");
            String[] choiceStates = JsonUtils.toStringArray(choiceState, null);
            if (isMultiSelect) {
                // When choiceState is given, it must have one entry per item. Example: items
                // ["A","B"] with choiceState ["1"] fails. ["1","0"] marks A as checked. When
                // choiceState is absent, every item starts as "0".
                if ((choiceStates != null) && (choiceStates.length != array.length)) {
                    callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
                } else {
                    //多选-选择框
                    List<HashMap<String, Object>> itemData = new ArrayList<>();
                    for (int i = 0; i < array.length; i++) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("text", array[i]);
                        if (choiceStates == null) {
                            hashMap.put("isChecked", "0");
                        } else {
                            hashMap.put("isChecked", choiceStates[i]);
                        }
                        itemData.add(hashMap);
                    }
                    SingleChoiceSheet sheet = new SingleChoiceSheet(host.getTopBar().getActivity(), cancel, false);
                    sheet.addMultiItems(itemData);
                    sheet.appendTitle(title);//标题
                    sheet.setListener(new SingleChoiceSheet.ChoiceListener() {
                        // Single-tap events are ignored in multi-select mode. Results arrive only
                        // through onSubmit.
                        @Override
                        public void onSingleSelected(int which) {
                        }

                        // Builds the result in the order the sheet returns its rows, taking
                        // whatever each row map holds under "isChecked". Example: two rows with A
                        // checked give choiceState ["1","0"].
                        @Override
                        public void onSubmit(List<HashMap<String, Object>> data) {
                            //多选
                            JSONArray changeState = new JSONArray();
                            for (HashMap<String, Object> hashMap : data) {
                                changeState.put(hashMap.get("isChecked"));
                            }
                            Map<String, Object> callbackData = new HashMap<String, Object>();
                            callbackData.put("choiceState", changeState);
                            callback.applySuccess(callbackData);
                        }
                    });
                    sheet.showPopup();
                }
            } else {//单选
                if (type == 1) {
                    //单选-网格
                    DialogUtils.showGridOrListDialog(host.getTopBar().getActivity(), title, cancel, array, columns, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Map<String, Object> callbackData = new HashMap<String, Object>();
                            callbackData.put("which", which);
                            callback.applySuccess(callbackData);
                        }
                    });

                } else {
                    //单选-选择框
                    SingleChoiceSheet sheet = new SingleChoiceSheet(host.getTopBar().getActivity(), cancel, true);
                    sheet.addItems(array);
                    // Marks the initial row. A default of -1 is passed through unchanged.
                    sheet.setSelected(selectedItemIndex);
                    sheet.appendTitle(title);//标题
                    sheet.setListener(new SingleChoiceSheet.ChoiceListener() {
                        @Override
                        public void onSingleSelected(int index) {
                            // An index of -1 is not reported, so the callback stays unanswered for
                            // that event.
                            if (index != -1) {
                                Map<String, Object> callbackData = new HashMap<String, Object>();
                                callbackData.put("which", index);
                                callback.applySuccess(callbackData);
                            }
                        }

                        @Override
                        public void onSubmit(List<HashMap<String, Object>> data) {
                        }
                    });
                    sheet.showPopup();
                }
            }
        }
    }

    /**
     * 选择日期
     */
    public void pickDate(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        String title = json.optString("title");
        String datetime = json.optString("datetime");
        // When datetime is empty, the picker starts from the current date and time. Otherwise the
        // string is parsed as "yyyy-MM-dd" and its result replaces the calendar's time.
        final Calendar calendar = Calendar.getInstance();
        //datetime传值处理
        if (!TextUtils.isEmpty(datetime)) {
            Date date = DateUtils.parse(datetime, "yyyy-MM-dd");
            calendar.setTime(date);
        }
        // The picker is shown later from the view's queue. The calendar and callback travel inside
        // the runnable.
        view.post(new PickDateRunnable(this, host, title, calendar, callback));
    }

    /**
     * Static nested class, so it holds no reference to the enclosing UIApi. Its fields are final
     * and are read by DateSetListener after the user picks a date.
     */
    public static class PickDateRunnable implements Runnable {

        private final EjsFragmentHost host;

        private final String title;

        private final Calendar calendar;

        private final Callback callback;

        public PickDateRunnable(UIApi uiApi,
                                final EjsFragmentHost host, final String title, final Calendar calendar, final Callback callback) {
            this.host = host;
            this.title = title;
            this.calendar = calendar;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The listener gets the runnable itself, so it writes the chosen date into the same
            // calendar instance that seeded the picker.
            DialogUtils.showDatePicker(host.getTopBar().getActivity(), title, calendar,
                    new DateSetListener(this));
        }
    }

    /**
     * Receives the picked date, writes it into the runnable's calendar, formats it as "yyyy-MM-dd"
     * and returns it under "date".
     */
    public static class DateSetListener implements DatePickerDialog.OnDateSetListener {

        private final PickDateRunnable runnable;

        public DateSetListener(final PickDateRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without adjustment.
            // Month 0 is formatted as "01". The time-of-day fields keep their earlier values, but
            // the format drops them.
            runnable.calendar.set(Calendar.YEAR, year);
            runnable.calendar.set(Calendar.MONTH, monthOfYear);
            runnable.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format2(runnable.calendar.getTime(), "yyyy-MM-dd");
            Map<String, Object> callbackData = new HashMap<String, Object>();
            callbackData.put("date", date);
            runnable.callback.applySuccess(callbackData);
        }
    }

    /**
     * 选择月份
     */
    public void pickMonth(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        String title = json.optString("title");
        String datetime = json.optString("datetime");
        final Calendar calendar = Calendar.getInstance();
        //datetime传值处理
        if (!TextUtils.isEmpty(datetime)) {
            // A non-empty datetime is read as "yyyy-MM", for example "2020-07". The picker is
            // shown directly on the calling thread, unlike pickDate.
            Date date = DateUtils.parse(datetime, "yyyy-MM");
            calendar.setTime(date);
        }

        DialogUtils.showDatePickerDialog(host.getTopBar().getActivity(), title, calendar, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The day is written into the calendar as well, but the "yyyy-MM" format drops it.
                // The result under "month" carries only the year and month.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String time = DateUtils.format2(calendar.getTime(), "yyyy-MM");
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("month", time);
                callback.applySuccess(callbackData);
            }
        });
    }

    /**
     * 选择时间
     */
    public void pickTime(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        String title = json.optString("title");
        String datetime = json.optString("datetime");
        final Calendar calendar = Calendar.getInstance();
        //datetime传值处理
        if (!TextUtils.isEmpty(datetime)) {
            // A space means the string also carries a date, so "yyyy-MM-dd HH:mm" is used.
            // Otherwise only "HH:mm" is parsed.
            if (datetime.contains(" ")) {//除时间以外还带有年月日
                Date date = DateUtils.parse(datetime, "yyyy-MM-dd HH:mm");
                calendar.setTime(date);
            } else {
                Date date = DateUtils.parse(datetime, "HH:mm");
                calendar.setTime(date);
            }
        }
        DialogUtils.showTimePickerDialog(host.getTopBar().getActivity(), title, calendar, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // hourOfDay is in 24-hour form. Example: 13 and 5 give "13:05". Only hour and
                // minute appear in the result, so any date part is irrelevant.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                String time = DateUtils.format2(calendar.getTime(), "HH:mm");
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("time", time);
                callback.applySuccess(callbackData);
            }
        });
    }

    /**
     * 选择日期和时间
     */
    public void pickDateTime(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        // title1 and title2 are passed to showDateTimePicker as its two titles. An empty datetime
        // starts from the current moment, and a non-empty one must match "yyyy-MM-dd HH:mm".
        String title1 = json.optString("title1");
        String title2 = json.optString("title2");
        String datetime = json.optString("datetime");
        final Calendar calendar = Calendar.getInstance();
        //datetime传值处理
        if (!TextUtils.isEmpty(datetime)) {
            Date date = DateUtils.parse(datetime, "yyyy-MM-dd HH:mm");
            calendar.setTime(date);
        }

        DialogUtils.showDateTimePicker(host.getTopBar().getActivity(), title1, title2, calendar, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute are written here. The year, month and day in the formatted
                // "datetime" are whatever the calendar holds when onTimeSet runs.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                String time = DateUtils.format2(calendar.getTime(), "yyyy-MM-dd HH:mm");
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("datetime", time);
                callback.applySuccess(callbackData);
            }
        });
    }

    /**
     * 响应式选择框
     */
    public void actionSheet(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        JSONArray items = json.optJSONArray("items");
        String[] array = JsonUtils.toStringArray(items, null);
        // A missing or empty items array fails before the sheet is created.
        if (array == null || array.length < 1) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
        } else {
            ActionSheet sheet = new ActionSheet(host.getTopBar().getActivity());
            sheet.populateItems(array);
            // A tapped row reports its index as which.
            sheet.setItemClickListener(new ActionSheet.ItemClickListener() {
                @Override
                public void onItemClick(int which, View v) {
                    Map<String, Object> callbackData = new HashMap<String, Object>();
                    callbackData.put("which", which);
                    callback.applySuccess(callbackData);
                }
            });
            // On dismiss, which -1 is sent only when hadChosen is true. When it is false, the
            // dismiss callback sends nothing.
            sheet.setDismissListener(new ActionSheet.DismissListener() {
                @Override
                public void onDismiss(boolean hadChosen) {
                    //隐藏-取消
                    if (hadChosen) {
                        Map<String, Object> callbackData = new HashMap<String, Object>();
                        callbackData.put("which", -1);
                        callback.applySuccess(callbackData);
                    }
                }
            });
            sheet.showSheet();
        }
    }

    /**
     * 弹出按钮列表
     */
    public void popWindow(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {

        // Hex color without '#'. When non-empty, it tints each row's icon view through
        // setColorFilter.
        String iconFilterColor = json.optString("iconFilterColor");

        //需要的icon logo
        JSONArray titleItems = json.optJSONArray("titleItems");
        JSONArray iconItems = json.optJSONArray("iconItems");

        // Titles are required. A missing or empty titleItems array fails before anything else is
        // read.
        if (titleItems == null || (titleItems.length() < 1)) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
        } else {
            String[] titleArray = JsonUtils.toStringArray(titleItems, null);
            String[] iconArray = JsonUtils.toStringArray(iconItems, null);
            //是否显示icon-logo
            boolean showIcon;
            // Icons are shown only when iconItems converts to a non-empty array. When they are
            // shown, the counts must match. Example: three titles with two icons fail, while three
            // titles with no iconItems give text-only rows.
            if ((iconArray != null) && (iconArray.length != 0)) {
                showIcon = true;
            } else {
                showIcon = false;
            }

            if (showIcon && (titleArray.length != iconArray.length)) {
                callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
            } else {
                // Each entry pairs a title (key) with its icon string (value). Rows without icons
                // get "" as the value.
                final List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();
                for (int i = 0; i < titleArray.length; i++) {
                    if (showIcon) {
                        //需要
                        entries.add(new AbstractMap.SimpleEntry<String, String>(titleArray[i], iconArray[i]));
                    } else {
                        //不需要
                        entries.add(new AbstractMap.SimpleEntry<String, String>(titleArray[i], ""));
                    }
                }
                //弹窗锚点：优先取导航栏中第一个可用的按钮
                PageFrame topBar = host.getTopBar();
                // Anchors the popup to the first non-null action view in the nav bar. When all are
                // null, it falls back to the bar view itself.
                View anchor = topBar.getNavBar().getBarView();
                for (int i = 0; i < topBar.getNavBar().getViewHolder().actionViews.length; i++) {
                    if (topBar.getNavBar().getViewHolder().actionViews[i] != null) {
                        anchor = topBar.getNavBar().getViewHolder().actionViews[i];
                        break;
                    }
                }

                final float width;
                // getView reuses convertView when one is given and inflates the row layout
                // otherwise. It reads the row's entry from the captured entries list by position.
                final ArrayAdapter<Map.Entry<String, String>> adapter = new ArrayAdapter<Map.Entry<String, String>>(host.getTopBar().getContext(), R.layout.frm_list_pop_adapter, entries) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = convertView;
                        if (convertView == null) {
                            v = LayoutInflater.from(host.getTopBar().getContext()).inflate(R.layout.frm_list_pop_adapter, null);
                        }
                        ImageView imageView = v.findViewById(R.id.ivIcon);
                        ImageView im = (ImageView) v.findViewById(R.id.ivIcon);
                        TextView tv = (TextView) v.findViewById(R.id.tvIcon);
                        Map.Entry<String, String> entry = entries.get(position);
                        if (showIcon) {
                            //显示-icon
                            im.setVisibility(View.VISIBLE);
                            // Glide loads the icon string with the application context and falls
                            // back to frm_pic_load_fail on error. Without icons, the icon view is
                            // hidden and the title is centered instead.
                            Glide.with(AppContext.getApplication()).load(entry.getValue()).apply(RequestOptions.errorOf(R.mipmap.frm_pic_load_fail)).into(im);
                        } else {
                            //隐藏-icon
                            im.setVisibility(View.GONE);
                            tv.setGravity(Gravity.CENTER);
                        }
                        tv.setText(entry.getKey());

                        // The tint is applied whether or not the icon is visible. Parsing follows
                        // the same '#'-prefix rule as pullToRefreshEnable.
                        if (!TextUtils.isEmpty(iconFilterColor)) {
                            imageView.setColorFilter(Color.parseColor("#" + iconFilterColor));
                        }

                        return v;
                    }
                };

                // The popup width is set in dp: 100 without icons and 155 with them. It is
                // converted to pixels by dp2px before it reaches the builder.
                if (!showIcon) {
                    width = 100;
                } else {
                    width = 155;
                }
                ArcPopup.ArcPopupBuilder builder = new ArcPopup.ArcPopupBuilder(host.getTopBar().getContext(), anchor);
                // A tapped row reports its position as which. The lambda returns null to satisfy
                // the listener's return type.
                builder.setAdapter(DensityUtil.dp2px(width), adapter, (itemView, position) -> {
                    Map<String, Object> callbackData = new HashMap<String, Object>();
                    callbackData.put("which", position);
                    callback.applySuccess(callbackData);
                    return null;
                });
                ArcPopup pop = builder.build();
                pop.show();
            }
        }
    }

    /**
     * 添加水印
     */
    public void addWaterMark(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        String title = json.optString("title");
        // A missing title already comes back from optString as "". This check also covers a null,
        // so showNotice always gets a string.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Shows the title through the top bar's showNotice. Success carries an empty map rather
        // than no data.
        host.getTopBar().showNotice(title);
        callback.applySuccess(new HashMap<String, Object>());
    }

    /**
     * 删除水印
     */
    public void removeWaterMark(final EjsFragmentHost host, EJSWebView view, JSONObject json, final Callback callback) {
        // Calls the top bar's dismissPage and answers with an empty map, without reading any
        // options.
        host.getTopBar().dismissPage();
        callback.applySuccess(new HashMap<String, Object>());
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methods = new ArrayList<String>();
        methods.add("toast");
        methods.add("toastAndEvent");
        methods.add("closeWaiting");
        methods.add("showWaiting");
        methods.add("pullToRefreshEnable");
        methods.add("pullToRefreshStop");
        methods.add("pullToRefreshDisable");
        methods.add("showDebugDialog");
        methods.add("confirm");
        methods.add("prompt");
        methods.add("select");
        methods.add("pickDate");
        methods.add("pickMonth");
        methods.add("pickTime");
        methods.add("pickDateTime");
        methods.add("actionSheet");
        methods.add("popWindow");
        methods.add("addWaterMark");
        methods.add("removeWaterMark");
        return methods;
    }

    @Override
    public void callMethod(String methodName, EjsFragmentHost host, EJSWebView view,
                                JSONObject json, Callback callback) {
        // Names are matched exactly and case-sensitively. An unknown name matches no case, so
        // nothing runs and the callback is never answered.
        switch (methodName) {
            case "toast": {
                toast(host, view, json, callback);
                break;
            }
            case "toastAndEvent": {
                toastAndEvent(host, view, json, callback);
                break;
            }
            case "closeWaiting": {
                closeWaiting(host, view, json, callback);
                break;
            }
            case "showWaiting": {
                showWaiting(host, view, json, callback);
                break;
            }
            case "pullToRefreshEnable": {
                pullToRefreshEnable(host, view, json, callback);
                break;
            }
            case "pullToRefreshStop": {
                pullToRefreshStop(host, view, json, callback);
                break;
            }
            case "pullToRefreshDisable": {
                pullToRefreshDisable(host, view, json, callback);
                break;
            }
            case "showDebugDialog": {
                showDebugDialog(host, view, json, callback);
                break;
            }
            case "confirm": {
                confirm(host, view, json, callback);
                break;
            }
            case "prompt": {
                prompt(host, view, json, callback);
                break;
            }
            case "select": {
                select(host, view, json, callback);
                break;
            }
            case "pickDate": {
                pickDate(host, view, json, callback);
                break;
            }
            case "pickMonth": {
                pickMonth(host, view, json, callback);
                break;
            }
            case "pickTime": {
                pickTime(host, view, json, callback);
                break;
            }
            case "pickDateTime": {
                pickDateTime(host, view, json, callback);
                break;
            }
            case "actionSheet": {
                actionSheet(host, view, json, callback);
                break;
            }
            case "popWindow": {
                popWindow(host, view, json, callback);
                break;
            }
            case "addWaterMark": {
                addWaterMark(host, view, json, callback);
                break;
            }
            case "removeWaterMark": {
                removeWaterMark(host, view, json, callback);
                break;
            }
        }
    }
}
