/*
 * Static helpers shared by the app's feature screens. They sign links to the app's own hosts and
 * turn message type codes into summary text. They also hold the contact-picker rules, which read
 * `selectType` as bit flags, launch built-in screens, web pages, third-party apps and mini
 * programs by app id, save and compress pictures on worker tasks, and keep small queues of pending
 * alert messages in shared preferences. Only `listDialog` and `bidaMap` are mutable statics; other
 * state comes from singletons such as `AccountManager`, `SharePrefsManager`, `DatabaseManager` and
 * `ServiceManager`. The picker helpers come in groups that must agree: `addSelectMap`,
 * `removeSelectMap` and the map form of `isContains` use the same keys.
 */
package com.belrebex.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Pair;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torromex.sdk.msk.CallBack;
import cn.com.torromex.sdk.msk.Config;
import cn.com.torromex.sdk.msk.MskApiTool;
import cn.com.torromex.sdk.msk.enums.KeyType;
import cn.com.torromex.sdk.msk.exception.ApiInitError;
import cn.com.torromex.sdk.msk.module.ApplyCertModle;
import cn.com.torromex.sdk.msk.module.DnInfo;
import cn.com.torromex.sdk.msk.module.UserCertsModle;

import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCStartVerifyManager;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCVeriCallBack;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MyActivityManager;
import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.BaseConstants;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.DialogContentVo;
import com.belrebex.base.net.NetHelper;
import com.belrebex.base.net.SimpleRXCallback;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.Freeza;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.ThumbnailUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.model.ImgModel;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventShowBida;
import com.belrebex.core.eventbus.EventShowChangePhone;
import com.belrebex.core.utils.telephony.TelephonyUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.utils.LogUtils;
import com.belrebex.minisinglesdk.utils.MiniAppDownloadManager;
import com.belrebex.protocol.baaslogin.DeviceInfo;
import com.belrebex.protocol.baaslogin.GuardDevice;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.protocol.commentstruct.AttachmentInfo;
import com.belrebex.push.R;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.activity.ActivityListActivity;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.function.model.SmallAppVo;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.qoffice.biz.invoice.InvoiceListActivity;
import com.belrebex.qoffice.biz.invoice.util.InvoiceUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.report.ScanCodeActivity;
import com.belrebex.qoffice.biz.reportform.ReportFormActivity;
import com.belrebex.qoffice.biz.reportform.ui.ReportDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.selector.support.MultiItem;
import com.belrebex.qoffice.biz.setting.activity.MiniAuthorityActivity;
import com.belrebex.qoffice.biz.setting.authentication.AuthResult;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationListener;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationManager;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.task.model.CloudFileNew;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorDetailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorInputCodeActivity;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.qoffice.biz.work.MoreToolsActivity;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.workbench.Navigator;
import com.belrebex.qoffice.biz.workbench.ScheduleActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.upgrade.FileDownloadUtils;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.qoffice.widget.DialogActivity;
import com.belrebex.router.RouterHelp;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.BusinessCallService;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.uban.Constants;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.TbsReaderView;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 放置与具体模块业务相关的通用方法
 */

public class AppCommonUtils {
    /**
     * Holds the dialog that `addPeople` built most recently. Each call of `addPeople` replaces it,
     * and that dialog's item listener dismisses whatever dialog this field holds at click time.
     * `callAssistantDialog` uses a local variable of the same name, not this field.
     */
    public static ListDialog listDialog;
    /**
     * Pending alert messages, keyed by "messageId_companyId". The same message id under two
     * companies makes two entries, while a repeat under one company replaces the earlier value.
     * Keys sort as strings, so "10_1" comes before "9_1". `showBida` fills the map, `hasShowBida`
     * may replace it with the copy saved in preferences, and `clearBida` empties it.
     */
    public static TreeMap<String, MessageVo> bidaMap = new TreeMap<>();

    /**
     * True when the URL's host is one of the app's own domains or a subdomain of one. Only such
     * URLs get the token and thumbnail parameters added.
     */
    public static boolean isNativeUrl(String url) {
        // Callers reach this only through `check`, which has already rejected empty and non-http
        // input.
        Uri uri = Uri.parse(url);
        // The first two entries are bare host names and match as a host or any subdomain.
        // `Constants.CODE_HOST` may be a full URL, which `isHostOf` reduces to a host, with the
        // port when there is one.
        return (isHostOf(uri, "sample-city.example") || isHostOf(uri, "app.sample-city.example") || isHostOf(uri, Constants.CODE_HOST));
    }

    /**
     * Matches the host exactly or as a subdomain, case-insensitively. If the domain is given as a
     * URL, only its host, plus the port when one is set, is compared. An empty host or domain
     * never matches.
     */
    private static boolean isHostOf(Uri uri, String domain) {
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        // `Locale.ROOT` makes the lower-casing independent of the device language. Under a Turkish
        // locale, for example, "I" would otherwise lower-case to a dotless i and fail to compare
        // equal.
        host = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        if (d.contains("://")) {
            Uri du = Uri.parse(d);
            if (TextUtils.isEmpty(du.getHost())) {
                return false;
            }
            // `getPort()` is -1 when the entry names no port. In that case only the host is kept,
            // so the entry accepts the host on any port.
            d = du.getPort() != -1 ? du.getHost() + ":" + du.getPort() : du.getHost();
        }
        // The leading dot in "." + d makes "a.host" match "host", while a name that merely ends in
        // the same letters, such as "xhost", does not.
        if (host.equals(d) || host.endsWith("." + d)) {
            return true;
        }
        // Lets a domain entry that carries a port match only when the URL uses that same port. For
        // example, host "h" on port 80 matches the entry "h:80".
        return uri.getPort() != -1 && (host + ":" + uri.getPort()).equals(d);
    }

    /**
     * 用于显示的图片 取小的缩略图
     */
    public static String getThumbleUrl(String url) {
        // Non-native URLs, local paths and empty strings come back unchanged. The token, time
        // stamp and `userId` are added only for the app's own hosts.
        if (check(url)) {
            return url;
        }

        // `getHttpUrl` runs `check` again internally. For a native http URL it returns the signed
        // form: the original query, then token, `timeStamp` and, when absent, `userId`.
        String httpUrl = getHttpUrl(url);

        // getHttpUrl always adds a '?' to a URL that passes check(), so this branch is the normal
        // path. The else branch applies only when nothing was signed.
        if (httpUrl.contains("?")) {
            return httpUrl + "&" + "fileType=0";
        } else {
            return httpUrl;
        }
    }
    /**
     * 用于文件下载 获取原图
     */
    public static String getOriginUrl(String url) {
        // The same early exit as `getThumbleUrl`: a URL that `check` rejects is returned as given,
        // with no `fileType`.
        if (check(url)) {
            return url;
        }
        String httpUrl = getHttpUrl(url);

        if (httpUrl.contains("?")) {
            return httpUrl + "&" + "fileType=2";
        } else {
            return httpUrl;
        }
    }

    /**
     * True means "leave the URL untouched": it is empty, has no http/https prefix, or is not one
     * of the native hosts. Only native http URLs return false.
     */
    private static boolean check(String url) {
        // The tests run in order of cost: an emptiness test, then a prefix test, then host
        // parsing. The "http" prefix also accepts "https", because the test only looks at the
        // first four letters.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (!url.startsWith("http")) {
            return true;
        }
        // Reached only for strings that start with "http". `isNativeUrl` parses the string with
        // `Uri.parse` and compares its host with the app's domains.
        if (isNativeUrl(url)) {
            return false;
        }
        return true;
    }

    /**
     * Signs a native http URL with a token computed for the current server time, the time stamp
     * itself and, unless present, the user id. Any other URL is returned unchanged, and empty
     * input returns "". `getThumbleUrl`, `getOriginUrl` and `setPicture` all build on this. Each
     * call reads a fresh time from `AccountManager`, so two calls on the same URL can give
     * different strings.
     */
    public static String getHttpUrl(String url) {
        // An empty input gives "" rather than null, so callers can append to the result or parse
        // it without a null check.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (check(url)) {
            return url;
        }

        // The separator decides whether the token starts the query or extends it. "…/a" becomes
        // "…/a?token=…", while "…/a?x=1" becomes "…/a?x=1&token=…".
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        AccountManager am = AccountManager.getInstance();
        // The userId parameter is skipped when the URL already carries one, so no duplicate key is
        // sent. The value starts with '&' because it is appended after timeStamp.
        String userParam = url.contains("userId=") ? "" : "&userId=" + am.getUserId();

        // The same time value feeds both the token and timeStamp, which keeps the two consistent
        // with each other.
        long time = am.getNowTime();
        // The token comes first, then `timeStamp`, then the optional `userParam`. `userParam`
        // already carries its leading '&', so no separator is added for it here.
        sb.append("token=").append(am.getHttpToken(time));
        sb.append("&timeStamp=").append(String.valueOf(time));
        sb.append(userParam);
        return sb.toString();
    }

    /**
     * 显示高亮关键字
     */
    public static void showHighlightText(TextView textView, String str, String key) {
        // Passes `c_brand` as the colour resource to the shared single-key highlighter. The
        // list-based `setHighlightText` below uses the same colour resource but does its own
        // matching.
        CommonUtils.showHighlightText(textView, str, key, R.color.c_brand);
    }

    /**
     * 获取查询关键词
     */
    public static List<String> getSearchKeys(String key) {
        // The result is never null. A null or empty key gives an empty list.
        List<String> keys = new ArrayList<>();
        if (!TextUtils.isEmpty(key)) {
            // Splitting on a single space leaves empty strings wherever spaces repeat, and the
            // loop drops them. For example, "a  b" gives ["a", "b"].
            String[] splits = key.split(" ");

            for (String s : splits) {
                if (!TextUtils.isEmpty(s)) {
                    keys.add(s);
                }
            }
        }
        return keys;
    }

    /**
     * 显示高亮关键字
     */
    public static void setHighlightText(TextView textView, String str, List<String> keys) {
        // With no keys, the plain text is set as given. This happens before the null test on
        // `str`, so that test only applies when there is something to highlight.
        if (CollectionsUtil.isEmpty(keys)) {
            textView.setText(str);
            return;
        }

        // When `StringUtils.isNull` reports `str` as null, the method returns without calling
        // `setText`. The view then keeps whatever text it showed before.
        if (StringUtils.isNull(str)) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Matches from different keys may overlap. Each match gets its own span, and where spans
        // overlap, both spans apply to that range.
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            //设置关键字高亮
            int start = -1;
            // Each search resumes at the end of the previous match, so "aa" in "aaaa" is marked
            // twice, not three times. Starting at -1 searches from index 0.
            do {
                // `indexOf` compares case-sensitively, so the key "Ab" does not highlight "ab".
                // The search runs on the original `str`, whose indexes are the same as the
                // builder's, because only spans are added.
                start = str.indexOf(key, start);
                if (start == -1) {
                    break;
                }

                int end = start + key.length();
                // A new span object is needed for each match. `setSpan` on an object that is
                // already attached moves it to the new range, so reusing one object would leave
                // only the last match coloured.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(YbApplication.getInstance(), R.color.c_brand));

                // With `SPAN_EXCLUSIVE_EXCLUSIVE`, text inserted later at either edge of a match
                // does not take the colour.
                builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;

            } while (true);

        }
        textView.setText(builder);
    }

    /**
     * 增加水印
     */
    public static void addWaterPrint(View layout, long orgId) {
        // The layout is shown only when the organisation setting asks for a watermark and the
        // "businessList" system check is false. Either condition on its own hides it.
        if (!AccountManager.getInstance().isShowWaterPrint(orgId) || AccountUtils.getInstance().isSystemShowWater("businessList")) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps a message type code to the summary text for a conversation list. Text-like types return
     * the content itself, and unknown codes get a generic placeholder.
     */
    public static String getContentByType(int type, String content) {
        Resources resources = ApplicationContext.getInstance().getResources();
        String msg = null;
        // Several codes share one label by falling through. Codes 1, 8, 9, 11, 14001 and the long
        // 18–46 group return `content` unchanged. The mapping differs from `getPushContentByType`:
        // for example, 23 returns `content` here but the pedometer push text there. The two
        // switches must therefore be edited separately.
        switch (type) {
            case 5:
            case 37:
            case 43:
                msg = resources.getString(com.belrebex.base.R.string.conversation_file);
                break;
            case 1:
            case 8:
            case 9:
            case 11:
            case 14001:
                msg = content;
                break;
            case 2:
                msg = resources.getString(com.belrebex.base.R.string.conversation_image);
                break;
            case 3:
                msg = resources.getString(com.belrebex.base.R.string.conversation_voice);
                break;
            case 4:
            case 12:
                msg = resources.getString(com.belrebex.base.R.string.conversation_smile);
                break;
            case 6:
                msg = resources.getString(com.belrebex.base.R.string.conversation_vote);
                break;
            case 10:
                msg = resources.getString(com.belrebex.base.R.string.conversation_link);
                break;
            case 16:
                msg = resources.getString(com.belrebex.base.R.string.conversation_mail_title);
                break;
            case 17:
                msg = resources.getString(com.belrebex.base.R.string.conversation_schedule_title);
                break;
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 33:
            case 34:
            case 36:
            case 38:
            case 39:
            case 41:
            case 42:
            case 45:
            case 46:
                msg = content;
                break;
            case 26:
                msg = resources.getString(com.belrebex.base.R.string.conversation_position);
                break;
            case 28:
                msg = resources.getString(com.belrebex.base.R.string.liuliang_bonus);
                break;
            case 29:
                msg = resources.getString(com.belrebex.base.R.string.c_work_trail);
                break;
            case 30:
                msg = resources.getString(com.belrebex.base.R.string.conversation_custom_smile);
                break;
            case 31:
                msg = resources.getString(com.belrebex.base.R.string.conversation_multi_message);
                break;
            case 35:
                msg = resources.getString(com.belrebex.base.R.string.conversation_vedio);
                break;
            case 7:
            case 40:
                msg = resources.getString(com.belrebex.base.R.string.conversation_card);
                break;
            case 999:
                msg = resources.getString(com.belrebex.base.R.string.conversation_enc);
                break;
            case 44:
                // The mini-app label and `content` are joined directly, with no separator.
                // `content` "X" gives the label followed by "X".
                msg = resources.getString(com.belrebex.base.R.string.conversation_mini_app) + content;
                break;
            // Any code that no case lists, including 0 and negative values, gets the
            // `conversation_unkown` label, never null.
            default:
                msg = resources.getString(com.belrebex.base.R.string.conversation_unkown);
        }
        return msg;
    }

    /**
     * Builds a forward payload from a saved collection item, copying its content type. Type 31
     * carries a title and the raw `content` as multijson. Every other type copies the first value
     * object present, in a fixed priority, and derives the text content from it.
     */
    public static ForwardMessageVo getForwardFromCollect(CollectionVo collection) {
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setType(collection.getContentType());
        // For type 31, the raw collection content goes into `setMultijson` and the visible content
        // becomes a title built from names.
        if (collection.getContentType() == 31) {
            // With uid type 1, the title uses the collection name alone. Any other uid type joins
            // the collection name and the current user's name with "和".
            if (collection.getUidType() == 1) {
                forwardMessageVo.setContent(collection.getName() + "的聊天记录");
            } else {
                forwardMessageVo.setContent(collection.getName() + "和" + AccountManager.getInstance().getName() + "的聊天记录");
            }
            forwardMessageVo.setMultijson(collection.getContent());


        } else {
            // Only the first non-null value wins: assistant, then audio, picture, position, text,
            // video. A video item sets no content string, so its content stays whatever
            // `ForwardMessageVo` defaults to.
            if (collection.getAssistantVo() != null) {
                forwardMessageVo.setAssistant(collection.getAssistantVo());
                forwardMessageVo.setContent(collection.getAssistantVo().getTitle());
            } else if (collection.getAudioVo() != null) {
                forwardMessageVo.setAudio(collection.getAudioVo());
                forwardMessageVo.setContent(collection.getAudioVo().getUrl());
            } else if (collection.getPictureVo() != null) {
                forwardMessageVo.setPicture(collection.getPictureVo());
                forwardMessageVo.setContent(collection.getPictureVo().getUrl());
            } else if (collection.getPositionVo() != null) {
                forwardMessageVo.setPositionVo(collection.getPositionVo());
                forwardMessageVo.setContent(collection.getPositionVo().getUrl());
            } else if (!TextUtils.isEmpty(collection.getTextVo())) {
                forwardMessageVo.setContent(collection.getTextVo());
            } else if (collection.getVedioVo() != null) {
                // An item with none of these values still returns a payload, but one that carries
                // only the type.
                forwardMessageVo.setVedioVo(collection.getVedioVo());
            }
        }
        return forwardMessageVo;
    }

    /**
     * 获取推送消息显示的信息
     */
    public static String getPushContentByType(MessageVo messageVo) {
        String msg = null;
        int type = messageVo.type;
        String content = messageVo.content;

        Resources resources = ApplicationContext.getInstance().getResources();

        // Encrypted messages return before the type is read, so no case in the switch below ever
        // sees them. Code 999 is handled separately in the switch, for unencrypted messages of
        // that type.
        if (messageVo.isEnc) {
            msg = resources.getString(com.belrebex.base.R.string.push_enc);
            return msg;
        }

        // Not the same table as `getContentByType`. Here 30 shares the smile text, 23, 24, 26 and
        // 29 share the pedometer text, and 11, 37 and 43 differ as listed.
        switch (type) {
            case 5:
            case 37:
            case 43:
                msg = resources.getString(com.belrebex.base.R.string.push_file);
                break;
            case 1:
            case 8:
            case 9:
            case 14001:
                msg = content;
                break;
            case 2:
                msg = resources.getString(com.belrebex.base.R.string.push_image);
                break;
            case 3:
                msg = resources.getString(com.belrebex.base.R.string.push_voice);
                break;
            case 4:
            case 12:
            case 30:
                msg = resources.getString(com.belrebex.base.R.string.push_smile);
                break;
            case 6:
                msg = resources.getString(com.belrebex.base.R.string.push_vote);
                break;
            case 10:
                msg = resources.getString(com.belrebex.base.R.string.push_link);
                break;
            case 16:
                msg = resources.getString(com.belrebex.base.R.string.push_mail);
                break;
            case 17:
                msg = resources.getString(com.belrebex.base.R.string.push_schedule);
                break;
            case 18:
            case 19:
            case 22:
            case 25:
            case 27:
                msg = content;
                break;
            case 23:
            case 24:
            case 26:
            case 29:
                msg = resources.getString(com.belrebex.base.R.string.push_pedometer);
                break;
            case 28:
                msg = resources.getString(com.belrebex.base.R.string.push_bonus);
                break;
            case 34:
                // Only the red-packet subtype uses the red-packet title. A prefix from its type is
                // followed by the packet title, and an empty result falls back to the generic
                // red-packet text.
                if (messageVo.getType() == 34 && messageVo instanceof RedpacketMessageVo) {
                    // This default prefix stays for red-packet types other than 2, 3 and 4, and
                    // also when `redPacketVo` is null.
                    String prefix = ApplicationContext.getInstance().getResources().getString(com.belrebex.base.R.string.conversation_redpacket);

                    RedpacketMessageVo redpacketMessageVo = (RedpacketMessageVo) messageVo;
                    if (redpacketMessageVo.redPacketVo != null) {
                        // Only the prefix changes with the red-packet type. The title always
                        // follows the prefix.
                        switch (redpacketMessageVo.redPacketVo.getType()) {
                            case 2:
                                prefix = "[拼手气红包]";
                                break;

                            case 3:
                                prefix = "[专属红包]";
                                break;

                            case 4:
                                prefix = "[位置红包]";
                                break;
                            default:
                                break;
                        }
                        // Example: a type-3 packet titled "T" gives "[专属红包]T". A null title makes
                        // the text end with "null", and the result is then not empty.
                        content = prefix + redpacketMessageVo.redPacketVo.getTitle();
                    }
                }
                // Reached also when the message is not a `RedpacketMessageVo`. The raw content is
                // then used, and if it is empty, the generic red-packet push text replaces it.
                if (TextUtils.isEmpty(content)) {
                    content = resources.getString(com.belrebex.base.R.string.push_redpacket);
                }
                msg = content;
                break;
            case 31:
                msg = resources.getString(com.belrebex.base.R.string.push_multi_message);
                break;
            case 33:
            case 36:
            case 38:
            case 39:
            case 41:
            case 42:
            case 45:
            case 46:
                msg = content;
                break;
            case 35:
                msg = resources.getString(com.belrebex.base.R.string.push_vedio);
                break;
            case 7:
            case 40:
                msg = resources.getString(com.belrebex.base.R.string.push_card);
                break;
            case 44:
                msg = resources.getString(com.belrebex.base.R.string.push_mini_app);
                break;
            case 999:
                msg = resources.getString(com.belrebex.base.R.string.push_enc);
                break;
            default:
                msg = resources.getString(com.belrebex.base.R.string.push_unkown);

        }
        return msg;
    }

    /**
     * Joins the recipients' numbers with commas and opens the SMS composer. When the "MessageKey"
     * pref is 0 and a virtual number exists, the virtual number replaces the mobile.
     */
    public static void Phonesendmessage(Activity activity, List<UserVo> users, String msg) {

        // A null or empty list returns before any intent is built, so no SMS composer opens.
        if (users == null || users.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        int size = users.size();
        for (int i = 0; i < size; i++) {
            UserVo userVo = users.get(i);
            //手机号
            String phone = userVo.mobile;

            // `MessageKey` 0 prefers the virtual number when one exists. For a user with mobile
            // "a" and virtual "v", key 0 gives "v" and any other value gives "a". A user with
            // neither number adds nothing.
            if (SharePrefsManager.getInstance().getInt("MessageKey") == 0 && !TextUtils.isEmpty(userVo.virtualCellPhone)) {
                phone = userVo.virtualCellPhone;
            }

            if (!TextUtils.isEmpty(phone)) {
                sb.append(phone);
                // The separator is decided by position in the list, so a skipped empty number at
                // the end can leave a trailing comma. The other overload strips it.
                if (i < size - 1) {
                    sb.append(",");
                }
            }
        }

        // Hands the joined string, for example "a,b,", to the String overload. That overload swaps
        // the separators on some models and trims one trailing separator.
        Phonesendmessage(activity, sb.toString(), msg);
    }

    /**
     * Like the UserVo list version, for the users with these ids: one contacts record each, in
     * the order of the ids; ids not in the contacts are skipped. A Collection, since a List parameter would clash with the UserVo list.
     */
    public static void Phonesendmessage(Activity activity, Collection<Long> userIds, String msg) {

        if (userIds == null || userIds.size() == 0) {
            return;
        }

        // Ids are joined with commas, so [1, 2] becomes "1,2". The returned map groups records in
        // lists, and one uid may appear in several lists.
        LinkedHashMap<Long, List<UserVo>> detail = ServiceManager.getInstance().getContactManager().getPersonDetail(TextUtils.join(",", userIds));
        List<UserVo> users = new ArrayList<>();
        // The outer loop follows the order of `userIds`, so the numbers reach the composer in the
        // caller's order. Ids repeated in the collection are looked up and added once for each
        // occurrence.
        for (Long uid : userIds) {
            for (List<UserVo> list : detail.values()) {
                UserVo found = null;
                for (UserVo userVo : list) {
                    if (userVo.uid == uid) {
                        found = userVo;
                        break;
                    }
                }
                if (found != null) {
                    users.add(found);
                    // The inner `break` stops at the first list that holds the uid. Each id
                    // therefore contributes at most one record, even when the contact appears in
                    // several groups.
                    break;
                }
            }
        }
        Phonesendmessage(activity, users, msg);
    }

    /**
     * Opens the system SMS composer addressed to person. Some models need ';' in place of ','
     * between numbers. An explicit msg wins over the saved custom signature.
     */
    public static void Phonesendmessage(Activity activity, String person, String msg) {

        //部分手机号隔开使用分号的做处理
        if (CommonUtils.isNeedToChangeFuhao(android.os.Build.MODEL, android.os.Build.BRAND)) {
            person = person.replace(",", ";");
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SENDTO);
        // An explicit message is used as the SMS body. Without one, the saved signature is used
        // only when the `msg_sign` preference is on and the signature is not empty. Otherwise the
        // intent carries no body extra.
        if (!TextUtils.isEmpty(msg)) {
            sendIntent.putExtra("sms_body", msg);
        } else {
            // `getBoolean` with no default is used here. What an unset key gives is decided inside
            // `SharePrefsManager`.
            if (SharePrefsManager.getInstance().getBoolean("msg_sign")) {
                String customSmsSign = SharePrefsManager.getInstance().getString("MsgSignCustom");
                if (!TextUtils.isEmpty(customSmsSign)) {
                    sendIntent.putExtra("sms_body", customSmsSign);
                }
            }
        }
        // Removes one trailing separator so the smsto: URI does not end in an empty recipient.
        Uri uri = Uri.parse("smsto:" + (person.endsWith(",") || person.endsWith(";") ? person.substring(0, person.length() - 1) : person));
        sendIntent.setData(uri);
        // A missing SMS app makes startActivity throw, and that case is silently ignored.
        try {
            // `ACTION_SENDTO` with an "smsto:" URI lets the system pick the SMS app. When no app
            // can handle it, `startActivity` throws, and the empty catch means nothing is shown.
            activity.startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Fills the baaslogin `GuardDevice` with the IMEI and "MANUFACTURER_MODEL".
     */
    public static GuardDevice getCurrentGuardDevice(Context context) {
        GuardDevice device = new GuardDevice();
        device.setImei(CommonUtils.getImei(context));
        device.setModel(android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
        return device;
    }

    /**
     * Same content as `getCurrentGuardDevice`, but for the `GuardDevice` class from the imlogin
     * protocol package. The two classes are distinct types, so each needs its own builder.
     */
    public static com.belrebex.protocol.imlogin.GuardDevice getGuardDevice(Context context) {
        com.belrebex.protocol.imlogin.GuardDevice mDeviceInfo = new com.belrebex.protocol.imlogin.GuardDevice();
        mDeviceInfo.setImei(CommonUtils.getImei(context));
        mDeviceInfo.setModel(android.os.Build.MANUFACTURER + "_" + Build.MODEL);
        return mDeviceInfo;

    }

    /**
     * Device info for the login protocol, with the IMEI as the device id. Type 0 and the "android"
     * OS string are fixed values.
     */
    public static DeviceInfo getCurrentDeviceInfo(Context context) {
        // The IMEI comes from `CommonUtils.getImei`. What that returns when the IMEI cannot be
        // read depends on that helper.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(CommonUtils.getImei(context));
        deviceInfo.setDeviceType(0);
        deviceInfo.setOs("android");
        deviceInfo.setVersion("1.2.1");
        return deviceInfo;
    }

    /**
     * Collects the distinct ids of users who have not logged in, leaving out the current user.
     * Returns null, not an empty list, when there are none.
     */
    public static ArrayList<String> getUnloginUids(List<IUserVo> users) {
        if (users != null && users.size() > 0) {
            // A set removes duplicate ids when the same user appears several times.
            Set<Long> distilDuplicatedIds = new HashSet();

            for (IUserVo user : users) {
                // The current user's id is a string and is parsed with `Long.valueOf` on every
                // pass. It must hold a number, or the parse throws `NumberFormatException`.
                if (
                        user.getUserId() == Long.valueOf(AccountManager.getInstance().getUserId()) ||
                                user.isLogin()) {
                    continue;
                }

                // A user who has logged in, or who is the current user, never gets here. Only
                // users who have not logged in reach the set.
                distilDuplicatedIds.add(user.getUserId());
            }

            if (distilDuplicatedIds.size() > 0) {
                // The ids come from a `HashSet`, so the returned order has no relation to the
                // order of `users`.
                ArrayList<String> uids = new ArrayList<>();
                for (Long uid : distilDuplicatedIds) {

                    uids.add(String.valueOf(uid));
                }

                return uids;
            }
        }
        return null;
    }

    /**
     * When IP dialing is on, inserts up to three "phone(+prefix)" entries into options at
     * addLocation, which is clamped to the end of the list. Each prefix is also appended to infos,
     * so infos is filled in the same order as the inserted entries.
     */
    public static String[] initIpCallDialogOptions(String[] options, String phone, ArrayList infos, int addLocation) {
        // `infos` must be non-null and writable, because one entry is appended for each configured
        // prefix. Example: options ["Call", "SMS"], phone "p", prefixes "A" and "B" set, and
        // `addLocation` 1 give ["Call", "p(+A)", "p(+B)", "SMS"], with "A" and "B" added to
        // `infos`.
        ArrayList ipCalls = new ArrayList();
        String msg;
        // With IP dialing off, the input array is returned as it is and `infos` is not touched.
        if (!SharePrefsManager.getInstance().getBoolean("IpState", false)) {
            return options;
        } else {
            // The array is turned into a list so entries can be inserted at a position, then
            // turned back into an array before returning.
            ArrayList destOptions = CommonUtils.trans(options);
            msg = SharePrefsManager.getInstance().getString("IpNumOne");
            if (!TextUtils.isEmpty(msg)) {
                infos.add(msg);
                ipCalls.add(phone + "(+" + msg + ")");
            }

            msg = SharePrefsManager.getInstance().getString("IpNumTwo");
            if (!TextUtils.isEmpty(msg)) {
                infos.add(msg);
                ipCalls.add(phone + "(+" + msg + ")");
            }

            msg = SharePrefsManager.getInstance().getString("IpNumThree");
            if (!TextUtils.isEmpty(msg)) {
                infos.add(msg);
                ipCalls.add(phone + "(+" + msg + ")");
            }

            // Only a position past the end is clamped, to the end. A negative `addLocation` makes
            // `addAll` throw `IndexOutOfBoundsException`.
            destOptions.addAll(addLocation > destOptions.size() ? destOptions.size() : addLocation, ipCalls);
            return CommonUtils.trans(destOptions);
        }
    }

    /**
     * Returns the "title(+prefix)" entries for the configured IP prefixes, or an empty list when
     * IP dialing is off.
     */
    public static ArrayList<String> initIpCallDialogOptions(String title) {
        // The same three preference keys are read in the same order as the array version, so
        // positions in the two lists line up.
        ArrayList options = new ArrayList();
        if (!SharePrefsManager.getInstance().getBoolean("IpState", false)) {
            return options;
        } else {
            String one = SharePrefsManager.getInstance().getString("IpNumOne");
            if (!TextUtils.isEmpty(one)) {
                options.add(title + "(+" + one + ")");
            }

            String two = SharePrefsManager.getInstance().getString("IpNumTwo");
            if (!TextUtils.isEmpty(two)) {
                options.add(title + "(+" + two + ")");
            }

            String three = SharePrefsManager.getInstance().getString("IpNumThree");
            if (!TextUtils.isEmpty(three)) {
                options.add(title + "(+" + three + ")");
            }

            return options;
        }
    }

    /**
     * Finds the entry in users that counts as the same person as user under selectType. A match
     * may come from email, uid, mobile or virtual number, depending on which selection flags are
     * set.
     */
    public static UserVo getExistsUser(List<UserVo> users, UserVo user, int selectType) {
        // Each flag block either returns a match, falls through to the next test, or ends the
        // search over the whole list with `break`. Example: with only the email flag, `user` email
        // "x" and the list [a (email ""), b (email "x")], entry a has no email, so the loop breaks
        // before reaching b and null is returned.
        for (UserVo temp : users) {

            if (isSelectEmail(selectType)) {
                // A missing email on either side ends the whole search, not just this entry.
                if (TextUtils.isEmpty(user.email) || TextUtils.isEmpty(temp.email)) {
                    break;
                }
                if (user.email.equals(temp.email)) {
                    return temp;
                }
            }

            // A uid match counts whatever the flags are, but it is tested only after the email
            // block has passed this entry. A `user` with uid 0 never matches by uid.
            if (user.uid != 0 && user.uid == temp.uid) {
                return temp;
            }

            // A user barred by the login or role filters cannot match, so the search stops at the
            // first entry that reaches this check.
            if (
                    isSelectNotLogin(selectType) && user.isLogin ||
                            isSelectHasLogin(selectType) && !user.isLogin ||
                            (isSelectManager(selectType) && AccountManager.getInstance().isOrgAdmin(user.orgId, String.valueOf(user.uid))) ||
                            (isSelectBOSS(selectType) && AccountManager.getInstance().isOrgBoss(user.orgId, String.valueOf(user.uid))) ||
                            (isSelectRoomAdmin(selectType) && AccountManager.getInstance().isRoomAdmin(user.orgId, String.valueOf(user.uid)))) {
                break;
            }

            //手机号是否有效和不能重复
            if (isSelectPhone(selectType) || isSelectPhoneAndHide(selectType)) {
                // Both phone flags share this block. The mobile numbers must be equal, character
                // for character.
                if (TextUtils.isEmpty(user.mobile) || TextUtils.isEmpty(temp.mobile)) {
                    break;
                }

                if (user.mobile.equals(temp.mobile)) {
                    return temp;
                }
            }

            if (isSelectVirtual(selectType)) {
                // The search stops when either side has no mobile, no virtual number and no
                // positive uid, because such an entry has nothing to compare.
                if (
                        (TextUtils.isEmpty(user.mobile) && TextUtils.isEmpty(user.virtualCellPhone) && user.uid <= 0)
                                || (TextUtils.isEmpty(temp.mobile) && TextUtils.isEmpty(temp.virtualCellPhone) && temp.uid <= 0)) {
                    break;
                }

                // Any one of the three identifiers matching is enough. Each comparison needs the
                // value to be present on both sides.
                if (
                        (!TextUtils.isEmpty(user.mobile) && !TextUtils.isEmpty(temp.mobile) && user.mobile.equals(temp.mobile)) ||
                                (!TextUtils.isEmpty(user.virtualCellPhone) && !TextUtils.isEmpty(temp.virtualCellPhone) && user.virtualCellPhone.equals(temp.virtualCellPhone)) ||
                                (user.uid > 0 && temp.uid > 0 && user.uid == temp.uid)) {
                    return temp;
                }
            }
        }

        // Null here means one of two things: no entry matched, or a `break` ended the search
        // early.
        return null;
    }

    /**
     * Same matching rules as getExistsUser, for IUserVo with a boolean result. A uid match breaks
     * out with true, and any other break returns false.
     */
    public static boolean isContains(List<IUserVo> users, IUserVo user, int selectType) {
        // Only the uid match sets `flag`. Every other success returns true straight away, and
        // every `break` leaves `flag` false.
        boolean flag = false;

        for (IUserVo temp : users) {

            if (isSelectEmail(selectType)) {

                if (TextUtils.isEmpty(user.getEmail()) || TextUtils.isEmpty(temp.getEmail())) {
                    break;
                }

                if (user.getEmail().equals(temp.getEmail())) {
                    return true;
                }
            }

            if (user.getUserId() != 0 && user.getUserId() == temp.getUserId()) {
                flag = true;
                break;
            }

            if (
                    isSelectNotLogin(selectType) && user.isLogin() ||
                            isSelectHasLogin(selectType) && !user.isLogin() ||
                            (isSelectManager(selectType) && AccountManager.getInstance().isOrgAdmin(user.getOrgId(), user.getUid())) ||
                            (isSelectBOSS(selectType) && AccountManager.getInstance().isOrgBoss(user.getOrgId(), user.getUid())) ||
                            (isSelectRoomAdmin(selectType) && AccountManager.getInstance().isRoomAdmin(user.getOrgId(), user.getUid()))) {
                break;
            }

            if (isSelectPhone(selectType)) {
                // `isPhoneEnable` with false checks only that a mobile exists. Breaking here ends
                // the whole search, so later entries are not tried.
                if (!isPhoneEnable(user, false)
                        || !isPhoneEnable(temp, false)) {
                    break;
                }

                // Both sides have passed `isPhoneEnable`, so `getMobile()` is non-empty on each
                // and `equals` cannot be called on null.
                if (user.getMobile().equals(temp.getMobile())) {
                    return true;
                }
            }

            if (isSelectPhoneAndHide(selectType)) {

                // The true variant also fails for a registered user whose organisation hides the
                // number. A hidden number therefore ends the search as well.
                if (!isPhoneEnable(user, true)
                        || !isPhoneEnable(temp, true)) {
                    break;
                }

                if (user.getMobile().equals(temp.getMobile())) {
                    return true;
                }
            }

            if (isSelectPhoneAndCheck(selectType)) {

                // Requires, on both sides, an 11-digit mobile starting with 1 that the
                // organisation lets others see.
                if (!isPhoneEnableForAdd(user)
                        || !isPhoneEnableForAdd(temp)) {
                    break;
                }

                if (user.getMobile().equals(temp.getMobile())) {
                    return true;
                }
            }

            if (isSelectVirtual(selectType)) {
                // `isPhoneEnable(…, false)` serves here as a plain "has a mobile" test.
                if ((!isPhoneEnable(user, false) && TextUtils.isEmpty(user.getVirtualCellPhone()) && user.getUserId() <= 0)
                        || (!isPhoneEnable(temp, false) && TextUtils.isEmpty(temp.getVirtualCellPhone()) && temp.getUserId() <= 0)) {
                    break;
                }

                if (!TextUtils.isEmpty(user.getMobile()) && !TextUtils.isEmpty(temp.getMobile()) && user.getMobile().equals(temp.getMobile())) {
                    return true;
                }

                if (!TextUtils.isEmpty(user.getVirtualCellPhone()) && !TextUtils.isEmpty(temp.getVirtualCellPhone()) && user.getVirtualCellPhone().equals(temp.getVirtualCellPhone())) {
                    return true;
                }

                if (user.getUserId() > 0 && temp.getUserId() > 0 && temp.getUserId() == user.getUserId()) {
                    return true;
                }

            }

        }

        // True only through the uid branch. Every other path that reaches here ended with `break`
        // or ran out of entries.
        return flag;
    }

    /**
     * Says whether user may be added to a selection. It fails for an id already in selectedUsers,
     * and then for each selectType flag whose requirement the user does not meet.
     */
    public static boolean isValid(IUserVo user, List<IUserVo> selectedUsers, int selectType, int notSelectType) {

        // Duplicates are found by `getUserId()` alone. Two unregistered contacts with id 0
        // therefore count as the same, so once one is selected, any other id-0 candidate is
        // rejected.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            //是否重复
            for (IUserVo temp : selectedUsers) {
                if (temp.getUserId() == user.getUserId()) {
                    return false;
                }
            }

        }

        // The rules run in a fixed order, and the first one that fails returns false. A user who
        // passes every rule is valid.
        if (isSelectPhone(selectType) && !isPhoneEnable(user, false)) {
            return false;
        }

        if (isSelectPhoneAndHide(selectType) && !isPhoneEnable(user, true)) {
            return false;
        }

        if (isSelectPhoneAndCheck(selectType) && !isPhoneEnableForAdd(user)) {
            return false;
        }

        if (isSelectVirtual(selectType)) {
            // A virtual-number selection accepts anyone who has a mobile, a virtual number or a
            // positive uid.
            if (!isPhoneEnable(user, false) && TextUtils.isEmpty(user.getVirtualCellPhone()) && user.getUserId() <= 0) {
                return false;
            }
        }

        if (isSelectEmail(selectType)) {
            if (TextUtils.isEmpty(user.getEmail())) {
                return false;
            }
        }

        // The two login flags are exact opposites. Setting both rejects every user.
        if (isSelectNotLogin(selectType) && user.isLogin()) {
            return false;
        }

        if (isSelectHasLogin(selectType) && !user.isLogin()) {
            return false;
        }

        // A set role flag excludes the holders of that role. With `isSelectManager` set, an
        // organisation admin is invalid, and the same applies to `isSelectBOSS` with bosses and
        // `isSelectRoomAdmin` with room admins.
        if (isSelectManager(selectType) && AccountManager.getInstance().isOrgAdmin(user.getOrgId(), user.getUid())) {
            return false;
        }

        if (isSelectBOSS(selectType) && AccountManager.getInstance().isOrgBoss(user.getOrgId(), user.getUid())) {
            return false;
        }

        if (isSelectRoomAdmin(selectType) && AccountManager.getInstance().isRoomAdmin(user.getOrgId(), user.getUid())) {
            return false;
        }

        // isNotSelectMe tests equality with 1 or 2, not bit flags. Only those exact notSelectType
        // values exclude the current user.
        if (isNotSelectMe(notSelectType) && user.getUserId() == Long.valueOf(AccountManager.getInstance().getUserId())) {
            return false;
        }
        return true;
    }

    /**
     * True only when every child matches something in users. An empty childs list gives true.
     */
    public static boolean isContains(List<IUserVo> users, List<IUserVo> childs, int selectType) {

        boolean flag = true;

        for (IUserVo user : childs) {
            if (!isContains(users, user, selectType)) {
                flag = false;
                break;
            }

        }

        return flag;
    }

    /**
     * True when each child's department id appears in `users`. An empty `childs` list gives true
     * without looking at `users`.
     */
    public static boolean isContainsBranch(List<IBranchVo> users, List<IBranchVo> childs) {

        boolean flag = true;

        for (IBranchVo temp : childs) {
            if (!isContainsBranch(users, temp)) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    public static boolean isContainsBranch(List<IBranchVo> users, IBranchVo child) {

        // An empty `users` list rejects every child.
        if (users.size() == 0) {
            return false;
        }
        for (IBranchVo temp : users) {
            // Only department ids are compared, not organisation ids. Departments from two
            // organisations that share an id therefore count as the same.
            if (temp.getDepartmentId() == child.getDepartmentId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * False as soon as one branch user is selectable but appears in neither map, meaning "select
     * all" is not yet fully applied.
     */
    public static boolean isCheckAllContains(Map<String, IUserVo> subOrganizationMap, Map<String, IUserVo> users
            , List<UserVo> branchUsers, List<IUserVo> selectedUsers, int selectType, int selectType2) {
        // A user counts against "all selected" only if it is missing from both maps and could
        // still be selected. `selectType2` reaches `isValid` as `notSelectType`, so only the
        // values 1 and 2 leave the current user out of this test.
        for (IUserVo tempUser : branchUsers) {
            if (!isContains(subOrganizationMap, tempUser, selectType) && !isContains(users, tempUser, selectType)
                    && isValid(tempUser, selectedUsers, selectType, selectType2)) {

                return false;
            }
        }

        return true;
    }

    /**
     * 通过map.containsKey去查找，避免遍历
     */
    public static boolean isContains(Map<String, IUserVo> users, IUserVo user, int selectType) {
        // A registered user, with id > 0, is looked up by uid alone and the method returns
        // straight away. The mobile and email keys only matter for entries with id ≤ 0.
        if (user.getUserId() > 0) {
            return users.containsKey(user.getUid());
        } else if (isSelectPhone(selectType) || isSelectPhoneAndHide(selectType) || isSelectPhoneAndCheck(selectType) || isSelectVirtual(selectType)) {
            // An unregistered contact is found by mobile when it has one. With no mobile, the
            // email test below is the remaining chance.
            if (!TextUtils.isEmpty(user.getMobile())) {
                return users.containsKey(user.getMobile());
            } else {
                if (isSelectVirtual(selectType) && user.getUserId() > 0) {
                    return users.containsKey(user.getUid());
                }
            }
        }

        // Reached for unregistered contacts when no phone flag is set, or when a phone flag is set
        // but the mobile is empty.
        if (isSelectEmail(selectType) && !TextUtils.isEmpty(user.getEmail())) {
            return users.containsKey(user.getEmail());
        }
        return false;
    }

    /**
     * Stores the user under every key that applies, such as uid, mobile and email, so that any of
     * them finds the entry later.
     */
    public static void addSelectMap(int selectType, Map<String, IUserVo> users, IUserVo user) {
        // Example: a user with uid "7", mobile "m" and email "e", with the phone and email flags
        // set, is stored under "7", "m" and "e". All three keys point to the same object.
        if (user.getUserId() > 0) {
            users.put(user.getUid(), user);
        }
        // The phone key is added for any of the four phone-related flags. This list of flags must
        // match the one in `isContains` and `removeSelectMap`, or lookups miss.
        if (isSelectPhone(selectType) || isSelectPhoneAndHide(selectType) || isSelectPhoneAndCheck(selectType) || isSelectVirtual(selectType)) {
            if (!TextUtils.isEmpty(user.getMobile())) {
                users.put(user.getMobile(), user);
            } else {
                if (isSelectVirtual(selectType) && user.getUserId() > 0) {
                    users.put(user.getUid(), user);
                }
            }
        }

        if (isSelectEmail(selectType) && !TextUtils.isEmpty(user.getEmail())) {
            users.put(user.getEmail(), user);
        }
    }

    public static void addSelectMap(int selectType, Map<String, IUserVo> users, List<IUserVo> userVos) {
        // Calls the single-user version for each entry, in list order. A later user with the same
        // key replaces an earlier one.
        for (IUserVo temp : userVos) {
            addSelectMap(selectType, users, temp);
        }
    }

    /**
     * Removes every key addSelectMap would have added for this user. Without that, stale keys
     * would keep the user looking selected.
     */
    public static void removeSelectMap(int selectType, Map<String, IUserVo> users, IUserVo user) {
        // Must be called with the same `selectType` that `addSelectMap` used. Keys added under
        // other flags would otherwise stay behind, and the user would still look selected.
        if (user.getUserId() > 0) {
            users.remove(user.getUid());
        }
        if (isSelectPhone(selectType) || isSelectPhoneAndHide(selectType) || isSelectPhoneAndCheck(selectType) || isSelectVirtual(selectType)) {
            if (!TextUtils.isEmpty(user.getMobile())) {
                users.remove(user.getMobile());
            } else {
                if (isSelectVirtual(selectType) && user.getUserId() > 0) {
                    users.remove(user.getUid());
                }
            }
        }

        if (isSelectEmail(selectType) && !TextUtils.isEmpty(user.getEmail())) {
            users.remove(user.getEmail());
        }
    }

    /**
     * Removes the first entry that matches by uid, by mobile or virtual uid when phone flags are
     * set, or by email.
     */
    public static void remove(List<IUserVo> users, IUserVo user, int selectType) {

        // At most one entry is removed. The `break` right after each `remove` keeps the shifted
        // indexes from skipping an element.
        for (int i = 0; i < users.size(); i++) {
            IUserVo temp = users.get(i);

            if (user.getUserId() != 0 && user.getUserId() == temp.getUserId()) {
                // A uid match removes the entry even when the phone or email flags are set. Those
                // tests only run when the uids differ.
                users.remove(i);
                break;

            } else if (isSelectPhone(selectType) || isSelectPhoneAndHide(selectType) || isSelectPhoneAndCheck(selectType) || isSelectVirtual(selectType)) {
                if (!TextUtils.isEmpty(user.getMobile())) {
                    if (user.getMobile().equals(temp.getMobile())) {
                        users.remove(i);
                        break;
                    }
                } else {
                    if (isSelectVirtual(selectType) && user.getUserId() > 0) {
                        if (user.getUserId() == temp.getUserId()) {
                            users.remove(i);
                            break;
                        }
                    }
                }
            }

            // Runs in the same iteration when neither the uid nor the phone test removed `temp`,
            // so an email match can still remove the current entry.
            if (isSelectEmail(selectType) && !TextUtils.isEmpty(user.getEmail()) && user.getEmail().equals(temp.getEmail())) {
                users.remove(i);
                break;
            }

        }
    }

    /**
     * A branch's "next" arrow turns gray when the branch or one of its parents is selected,
     * because drilling into it then changes nothing. Otherwise it is red.
     */
    public static void setBranchNext(View view, Set<String> selected, BranchVo branch) {
        TextView nextIcon = (TextView) view.findViewById(com.belrebex.uban.R.id.next_icon);
        TextView nextText = (TextView) view.findViewById(com.belrebex.uban.R.id.next_text);

        // If either text view is missing, or `selected` is null, the colours are left as they
        // were.
        if (nextIcon != null && nextText != null && selected != null) {
            // The arrow turns grey in two cases: an ancestor is selected, found through
            // `checkBranchClick`, or the branch's own tag is in `selected`.
            if (selected.size() > 0 && (checkBranchClick(selected, branch) || selected.contains(branch.getTag()))) {
                nextIcon.setTextColor(ApplicationContext.getInstance().getResources().getColor(R.color.c_gray3));
                nextText.setTextColor(ApplicationContext.getInstance().getResources().getColor(R.color.c_gray3));

            } else {
                nextIcon.setTextColor(ApplicationContext.getInstance().getResources().getColor(com.belrebex.base.R.color.c_a_red));
                nextText.setTextColor(ApplicationContext.getInstance().getResources().getColor(com.belrebex.base.R.color.c_a_red));
            }
        }
    }

    /**
     * selectType 1 is single-select mode, which shows no checkbox.
     */
    public static void setBranchCheckbox(CheckBox checkbox, Set<String> selected, BranchVo branch, int selectType) {

        // Single-select mode returns before any checked state is set.
        if (selectType == 1) {
            checkbox.setVisibility(View.GONE);
            return;
        }

        // A null or empty selection means nothing is checked, so the box is cleared.
        if (selected == null || selected.size() == 0) {
            checkbox.setChecked(false);
            return;
        }
        if (selected.contains(branch.getTag())) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    /**
     * True when some ancestor of branch, other than the branch itself, is selected. Selected tags
     * have the form "orgId-departmentId". Parent ids that are not numbers are skipped.
     */
    public static boolean checkBranchClick(Set<String> selected, BranchVo branch) {
        boolean result = false;
        if (selected == null || selected.size() == 0) {
            return false;
        }
        // Example: `parentIds` "1,5,9" with `orgId` 3 tests the tags "3-1", "3-5" and "3-9".
        String parentId = branch.parentIds;
        if (!TextUtils.isEmpty(parentId)) {
            String[] strs = parentId.split(",");
            if (strs != null && strs.length > 0) {
                for (String temp : strs) {
                    // The tag uses the branch's `orgId`, so a selection in another organisation
                    // with the same department id does not count.
                    String id = branch.orgId + "-" + temp;
                    try {
                        // The parse only serves to skip parts that are not numbers. Its exception
                        // is swallowed, and that part is ignored.
                        long pid = Long.valueOf(temp);
                        if (selected.contains(id)) {
                            // The branch's own id may appear in `parentIds`. Skipping it keeps a
                            // selected branch from greying itself through this test.
                            if (pid != branch.departmentId) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * An entry that was preselected before this screen shows checked and faded, at alpha 0.5.
     * Otherwise the box reflects whether users contains the entry.
     */
    public static void setCheckbox(CheckBox checkbox, IUserVo user, List<IUserVo> users, List<IUserVo> selectedUsers, int selectType, int selectType2) {

        // Single mode hides the box and returns. Every other mode makes it visible again, so a
        // reused row shows its box.
        if (selectType == 1) {
            checkbox.setVisibility(View.GONE);
            return;
        }

        checkbox.setVisibility(View.VISIBLE);
        if (selectedUsers != null) {
            // Uses `selectType2` for matching, just as the main check below does. `selectType`
            // only decides whether the box is hidden.
            boolean isSelected2 = isContains(selectedUsers, user, selectType2);

            if (isSelected2) {
                checkbox.setChecked(true);
                // The early return keeps the 0.5 alpha. All other rows reset to full alpha, so a
                // reused row does not stay faded.
                checkbox.setAlpha(0.5f);

                return;

            }

        }
        // Reset before the main check, so a row that was preselected before reuse is drawn
        // normally.
        checkbox.setAlpha(1f);

        // A null `users` leaves the checked state as it was.
        if (users != null) {

            boolean isSelected = isContains(users, user, selectType2);

            if (isSelected) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }

        }
    }

    /**
     * Map-based variant of setCheckbox, with the same preselected-first rule.
     */
    public static void setCheckbox(CheckBox checkbox, IUserVo user, Map<String, IUserVo> users,
                                   Map<String, IUserVo> selectedUsers, int selectType1, int selectType2) {

        if (selectType1 == 1) {
            checkbox.setVisibility(View.GONE);
            return;
        }

        checkbox.setVisibility(View.VISIBLE);
        if (selectedUsers != null) {
            // Same rule as the list version, with constant-time key lookups through the map form
            // of `isContains`.
            boolean isSelected2 = isContains(selectedUsers, user, selectType2);

            if (isSelected2) {
                checkbox.setChecked(true);
                checkbox.setAlpha(0.5f);

                return;

            }

        }
        checkbox.setAlpha(1f);

        if (users != null) {

            boolean isSelected = isContains(users, user, selectType2);

            if (isSelected) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }

        }
    }

    /**
     * Shows the name with subname in small text right after it, fades the avatar and disables the
     * checkbox.
     */
    public static void setUnableView(String subNullName, String subname, TextView name, AvatarImageView headView, CheckBox checkBox) {
        SpannableString spannableString = new SpannableString(subNullName + subname);

        // Example: `subNullName` "Ann  " (5 chars) and `subname` "No phone" (8 chars) put the
        // small-text span over 5..13, which covers just the reason.
        int unPhoneTipPostion = TextUtils.isEmpty(subNullName) ? 0 : subNullName.length();
        // The span's end is its start plus `subname.length()`, so an empty `subname` gives a
        // zero-length span and no size change.
        spannableString.setSpan(new AbsoluteSizeSpan((ApplicationContext.getInstance().getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.text_size_small))), unPhoneTipPostion, subname.length() + unPhoneTipPostion, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setText(spannableString);

        // The name turns grey, the avatar is faded to 0.7 and the box is disabled.
        // `setSelectEnable` undoes all three for rows that pass.
        name.setTextColor(ApplicationContext.getInstance().getResources().getColor(R.color.c_gray4));
        headView.setAlpha(0.7f);
        checkBox.setEnabled(false);
    }

    /**
     * The view-free check used by `isContains` and `isValid`. The overload below runs the same
     * tests and also marks the row.
     */
    private static boolean isPhoneEnable(IUserVo user, boolean isShowPhone) {
        String mobile = user.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }

        // Applies only to registered users (uid > 0) whose organisation hides their number.
        if (isShowPhone && user.getUserId() > 0 && !AccountManager.getInstance().isShowPhone(user.getOrgId(), user.getUid())) {
            return false;
        }

        return true;
    }

    /**
     * Same two tests as the plain variant. Each failure also greys the row and adds a reason:
     * `no_phone` for a missing number, `hide_phone` for a number the organisation hides.
     */
    private static boolean isPhoneEnable(IUserVo user, TextView name, AvatarImageView headView, CheckBox checkBox, boolean isShowPhone) {
        if (TextUtils.isEmpty(user.getMobile())) {
            // Two spaces separate the name from the small reason text, which `setUnableView` draws
            // in a smaller font.
            setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.no_phone), name, headView, checkBox);
            return false;
        }

        if (isShowPhone && user.getUserId() > 0 && !AccountManager.getInstance().isShowPhone(user.getOrgId(), user.getUid())) {
            setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.hide_phone), name, headView, checkBox);
            return false;
        }

        return true;
    }

    /**
     * Besides being present and visible, the number must look like an 11-digit mobile starting
     * with 1.
     */
    private static boolean isPhoneEnableForAdd(IUserVo user) {

        String mobile = user.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }

        if (user.getUserId() > 0 && !AccountManager.getInstance().isShowPhone(user.getOrgId(), user.getUid())) {
            return false;
        }

        // Example: "13800000000" passes, while "0571123" or a 12-digit number fails.
        if (mobile.startsWith("1") && mobile.length() == 11) {
            return true;
        }

        return false;
    }

    /**
     * The same three tests as the plain `isPhoneEnableForAdd`. Each failure greys the row with its
     * own reason: `no_phone`, `hide_phone`, or `phone_error` when the number fails the 11-digit
     * rule.
     */
    private static boolean isPhoneEnableForAdd(IUserVo user, TextView name, AvatarImageView headView, CheckBox checkBox) {
        String mobile = user.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.no_phone), name, headView, checkBox);
            return false;
        }

        if (user.getUserId() > 0 && !AccountManager.getInstance().isShowPhone(user.getOrgId(), user.getUid())) {
            setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.hide_phone), name, headView, checkBox);
            return false;
        }

        if (mobile.startsWith("1") && mobile.length() == 11) {
            return true;
        }

        // Reached when the number exists and is visible but does not look like an 11-digit mobile
        // starting with 1.
        setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.phone_error), name, headView, checkBox);
        return false;
    }

    /**
     * A user already in `selectedUsers` (same id) is greyed with no reason text, and the flag
     * rules are skipped.
     */
    public static void setSelectEnable(CheckBox checkBox, AvatarImageView headView, TextView name, UserVo user, List<IUserVo> selectedUsers, int selectType, int selectType1) {
        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (IUserVo temp : selectedUsers) {
                if (temp.getUserId() == user.uid) {
                    // Passes "" as the reason, so only the name is shown, in grey.
                    setUnableView(user.name, "", name, headView, checkBox);
                    return;
                }
            }
        }

        // The IUserVo overload applies the flag rules in turn and re-enables the row when all of
        // them pass.
        setSelectEnable(checkBox, headView, name, user, selectType, selectType1);//支持多套条件叠加
    }

    /**
     * Checks each filter in turn and stops at the first failure, which also greys the row.
     * selectType 0 means no filter applies. A row that passes is re-enabled, because list rows are
     * reused.
     */
    public static void setSelectEnable(CheckBox checkBox, AvatarImageView headView, TextView name, IUserVo user, int selectType, int selectType1) {
        // This return comes before the reset at the end, so the enabled state, alpha and colour
        // stay as the row last had them. Only the name text is set.
        if (selectType == 0) {
            name.setText(user.getName());
            return;
        }

        //是否有手机号
        if (isSelectPhone(selectType)) {
            // On failure, `isPhoneEnable` has already greyed the row with a reason, so the method
            // only has to return.
            boolean result = isPhoneEnable(user, name, headView, checkBox, false);
            if (!result) {
                return;
            }
        }

        //是否有手机号
        if (isSelectPhoneAndHide(selectType)) {

            boolean result = isPhoneEnable(user, name, headView, checkBox, true);
            if (!result) {
                return;
            }

        }

        if (isSelectPhoneAndCheck(selectType)) {

            boolean result = isPhoneEnableForAdd(user, name, headView, checkBox);
            if (!result) {
                return;
            }

        }

        //是否有手机号
        if (isSelectVirtual(selectType) && TextUtils.isEmpty(user.getVirtualCellPhone())) {
            // A missing mobile greys the row inside `isPhoneEnable`, but the method returns only
            // when the uid is also ≤ 0. A registered user goes on to the next rules and, if those
            // pass, is re-enabled at the end.
            if (!isPhoneEnable(user, name, headView, checkBox, false) && user.getUserId() <= 0) {
                return;
            }
        }

        //是否有效
        if (isSelectNotLogin(selectType) && user.isLogin()) {
            setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.has_logined), name, headView, checkBox);
            return;
        }

        //是否有效
        if (isSelectHasLogin(selectType) && !user.isLogin()) {
            // The login rule greys the row with no reason text, unlike the not-logged-in rule
            // above, which names `has_logined`.
            setUnableView(user.getName(), "", name, headView, checkBox);
            return;
        }

        //是否有效
        if (isSelectManager(selectType) && AccountManager.getInstance().isOrgAdmin(user.getOrgId(), user.getUid())) {
            setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.has_managed), name, headView, checkBox);
            return;
        }

        //是否有效
        if (isSelectEmail(selectType) && TextUtils.isEmpty(user.getEmail())) {
            setUnableView(user.getName() + "  ", ApplicationContext.getInstance().getString(com.belrebex.base.R.string.no_email), name, headView, checkBox);
            return;
        }

        if (isSelectBOSS(selectType) && AccountManager.getInstance().isOrgBoss(user.getOrgId(), user.getUid())) {
            setUnableView(user.getName(), "", name, headView, checkBox);
            return;
        }

        if (isSelectRoomAdmin(selectType) && AccountManager.getInstance().isRoomAdmin(user.getOrgId(), user.getUid())) {
            setUnableView(user.getName(), "", name, headView, checkBox);
            return;
        }

        // `selectType1` is tested for equality with 1 or 2, not as a bit. The current user's
        // string id must parse as a number.
        if (isNotSelectMe(selectType1) && user.getUserId() == Long.valueOf(AccountManager.getInstance().getUserId())) {
            setUnableView(user.getName(), "", name, headView, checkBox);
            return;
        }
        // Every rule passed, so the row is fully reset. List rows are reused, and a row greyed for
        // an earlier user would otherwise stay disabled.
        checkBox.setEnabled(true);
        headView.setAlpha(1f);
        name.setTextColor(ApplicationContext.getInstance().getResources().getColor(R.color.s_text_main_color));
        name.setText(user.getName());
    }

    /**
     * Equality, not a bit test: only values 1 and 2 exclude the current user.
     */
    public static boolean isNotSelectMe(int selectType) {
        return selectType == 0x001 || selectType == 0x002;
    }

    /**
     * The isSelect* tests read single bits of selectType, so flags combine. For example,
     * 0x002|0x004 asks for both phone and email.
     */
    public static boolean isSelectEmail(int selectType) {
        return (selectType & 0x004) == 0x004;
    }

    /**
     * The bits in use are 0x002 phone, 0x004 email, 0x008 not logged in, 0x010 logged in, 0x020
     * manager, 0x040 boss, 0x080 virtual, 0x100 room admin, 0x200 phone visible and 0x400 checked
     * mobile. None of these methods tests 0x001.
     */
    public static boolean isSelectPhone(int selectType) {
        return (selectType & 0x002) == 0x002;
    }

    public static boolean isSelectNotLogin(int selectType) {
        return (selectType & 0x008) == 0x008;
    }

    public static boolean isSelectHasLogin(int selectType) {
        return (selectType & 0x010) == 0x010;
    }

    public static boolean isSelectManager(int selectType) {
        return (selectType & 0x020) == 0x020;
    }

    public static boolean isSelectBOSS(int selectType) {
        return (selectType & 0x040) == 0x040;
    }


    public static boolean isSelectRoomAdmin(int selectType) {
        return (selectType & 0x100) == 0x100;
    }

    /**
     * A separate bit from 0x002. Setting 0x200 alone also requires that the organisation shows the
     * number.
     */
    public static boolean isSelectPhoneAndHide(int type) {
        return (type & 0x200) == 0x200;
    }

    /**
     * Matching under this bit accepts any of mobile, virtual number or positive uid.
     */
    public static boolean isSelectVirtual(int type) {
        return (type & 0x080) == 0x080;
    }

    /**
     * The strictest phone bit: the number must be present, visible, 11 digits long and start with
     * 1.
     */
    public static boolean isSelectPhoneAndCheck(int type) {
        return (type & 0x400) == 0x400;
    }

    public static boolean isEnglish() {
        // `==` compares references. This is true only when `Constants.LOCALE` holds the
        // `Locale.ENGLISH` instance itself; an equal but separate `Locale` object gives false.
        return Constants.LOCALE == Locale.ENGLISH;
    }

    /**
     * Source 2 means a cloud-disk file described by JSON in originalUrl. Any other source is
     * downloaded straight from the URL.
     */
    public static void openAttachmentFile(Context context, AttachmentVO attachment) {
        if (attachment.getSource() == 2) {
            DiskMessageVo vo = new DiskMessageVo();
            vo.setContent(attachment.getName());
            // The file size comes from the attachment, not from the JSON, and is copied into every
            // `DiskVo` that `convertToDiskVo` builds.
            DiskVo diskVo = convertToDiskVo(attachment.getOriginalUrl(), attachment.getFileSize());
            if (diskVo != null) {
                vo.disk = diskVo;
                // The attachment's display name replaces any name inside `DiskVo`. The
                // `AttachmentInfo` overload below does not set it.
                diskVo.setFileName(attachment.getName());
                chatStartDisk(context, vo);
            }
        } else {
            // For any source other than 2, the download screen gets the original URL, the name and
            // the size directly.
            DownloadFileActivity.startForUrl(context, attachment.getOriginalUrl(), attachment.getName(), attachment.getFileSize());
        }
    }

    /**
     * Parses the cloud-disk JSON. Type 1 needs only code and md5. Otherwise the legacy fid/uid
     * layout is read when nid is absent, and uid falls back to userId.
     */
    private static DiskVo convertToDiskVo(String url, long fileSize) {
        DiskVo diskVo = null;
        // The whole attachment URL string is parsed as JSON. The rest of this method reads fields
        // from that object.
        CloudFileNew cfn = Jsons.fromJson(url, CloudFileNew.class);
        // Type 1 returns early with code, md5 and type set, and no file id, user id or
        // organisation id.
        if (cfn.getType() == 1) {
            diskVo = new DiskVo();
            diskVo.setCode(cfn.getCode());
            diskVo.setFileSize(fileSize);
            diskVo.setMd5(cfn.getMd5());
            diskVo.setType(cfn.getType());
            return diskVo;
        }
        String fileId = null, userId = null, code = null, orgId = null, md5 = null;
        // With no `nid`, the same JSON is read again as `CloudFile`, whose `fid` and `uid` supply
        // the id and user. `code`, `orgId` and `md5` then stay null.
        if (TextUtils.isEmpty(cfn.getNid())) {
            CloudFile cf = Jsons.fromJson(url, CloudFile.class);
            fileId = cf.getFid();
            userId = cf.getUid();
        } else {
            fileId = cfn.getNid();
            userId = cfn.getUid();
            if (TextUtils.isEmpty(userId)) {
                userId = cfn.getUserId();
            }
            code = cfn.getCode();
            orgId = cfn.getOrgId();
            md5 = cfn.getMd5();
        }
        if (cfn != null) {
            diskVo = new DiskVo();
            diskVo.setFileId(fileId);
            diskVo.setUserId(userId);
            diskVo.setCode(code);
            diskVo.setOrgId(orgId);
            diskVo.setFileSize(fileSize);
            diskVo.setMd5(md5);
        }
        return diskVo;
    }

    /**
     * Same two paths as the `AttachmentVO` version. The size comes from `size()`, and the file
     * name is not copied into `DiskVo`.
     */
    public static void openAttachmentFile(Context context, AttachmentInfo attachment) {
        if (attachment.getSource() == 2) {
            DiskMessageVo vo = new DiskMessageVo();
            vo.setContent(attachment.getName());
            DiskVo diskVo = convertToDiskVo(attachment.getOriginalUrl(), attachment.size());
            if (diskVo != null) {
                vo.disk = diskVo;
                // `DiskVo` keeps whatever name the JSON produced, because no name is set here.
                chatStartDisk(context, vo);
            }
        } else {
            DownloadFileActivity.startForUrl(context, attachment.getOriginalUrl(), attachment.getName(), attachment.size());
        }
    }

    /**
     * A cid that is not a number is not a group chat, so the file opens without group context.
     */
    public static void chatStartDisk(Context context, DiskMessageVo messageVo) {
        if (messageVo == null || messageVo.disk == null) {
            return;
        }
        try {
            // A null or non-numeric cid makes `Long.valueOf` throw `NumberFormatException`. That
            // is caught below, and the file then opens without group context.
            DownloadFileActivity.start(context, messageVo, ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(messageVo.cid)));
        } catch (NumberFormatException e) {
            DownloadFileActivity.start(context, messageVo.disk);
        }
    }

    /**
     * An empty `appId` or an `orgId` of 0 returns null without querying the database.
     */
    private static AppInfoVo localHaveApp(String appId, long orgId) {
        if (TextUtils.isEmpty(appId)) return null;
        if (orgId == 0) return null;
        AppInfoVo app = DatabaseManager.getInstance().getDbAppInfoManager().query(orgId, appId);
        if (app == null) {
            return null;
        }
        return app;
    }

    /**
     * Launches a workbench shortcut by its target type, then records the click for every app
     * except the "more tools" entry.
     */
    public static void startWork(Context context, Shortcut shortcut) {

        // An app that needs a newer version shows the upgrade dialog and returns. No launch
        // happens and no click is recorded.
        if (shortcut.getNeedUpdateApp()) {
            showUpdateDialog(context);
            return;
        }
        // targettype 1,微应用；2，web； 3,第三方；4,app跳转
        String iconUrl, packageName, downloadUrl, activity, target;
        long siteId, accountId;
        int tokenType;
        switch (shortcut.getTargetType()) {
            case 1:
                // Target type 1 goes to the built-in screens by app id. A false result from
                // `startNative` is not acted on here.
                startNative(context, shortcut.getAppId(), shortcut.getName(), "", null, 0);
                break;
            case 2:
            case 6:
                target = shortcut.getTarget();
                // An empty web target returns before the click is recorded.
                if (TextUtils.isEmpty(target)) {
                    return;
                }
                tokenType = shortcut.getTokenType();
                // `startHtml`'s fourth parameter is the app id. It receives `getAppId()` through
                // this variable, despite the variable's name.
                iconUrl = shortcut.getAppId();
                // `getRGet()` is passed as `refret`. A value of 1 turns refresh on close off, as
                // `startHtml` shows.
                int closeRefresh = shortcut.getRGet();
                siteId = shortcut.getSiteId();
                accountId = shortcut.getAccountId();
                Map<String, String> map = null;
                // Token parameters are parsed only when present. Without them, `map` stays null,
                // the URL is used unchanged and `startHtml` gets a null `paramMap`.
                if (!TextUtils.isEmpty(shortcut.getTokenParam())) {
                    map = Jsons.mapFromJson(shortcut.getTokenParam(), new TypeToken<Map<String, String>>() {
                    }.getType());
                }
                // Token parameters are added to the URL and also passed on, so tokenType 4 can
                // include them in the JSON token.
                startHtml(context, map == null ? target : CommonUtils.addHttpParameters(target, map), tokenType, iconUrl, closeRefresh, siteId, accountId, "", "", null, false, map);
                break;
            case 3:
                try {
                    // The target of a third-party shortcut is a JSON object. Missing keys give ""
                    // through `optString`.
                    JSONObject jo = new JSONObject(shortcut.getTarget());
                    packageName = jo.optString("packageName");
                    downloadUrl = jo.optString("downloadUrl");
                    activity = jo.optString("activity");
                    Map<String, String> mapToken = Jsons.mapFromJson(shortcut.getTokenParam(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    // The JSON token is built for the current organisation, from the shortcut's
                    // own app, site and account ids plus the parsed token parameters.
                    startThird(context, shortcut.getAppId(), shortcut.getName(), packageName, downloadUrl, activity,
                            AccountManager.getInstance().getJsonToken(shortcut.getAppId(), shortcut.getSiteId(),
                                    shortcut.getAccountId(), AccountManager.getInstance().getCurrentOrgId(), mapToken), AccountManager.getInstance().getCurrentOrgId());
                } catch (Exception e) {
                }
                // JSON errors and anything `startThird` throws are swallowed. The `break` then
                // falls through to the click record, so a failed launch is still counted.
                break;
            case 4:
            case 5:
                // Types 4 and 5 hand the raw target to `CommonRedirectActivity`, which decides
                // where it leads.
                CommonRedirectActivity.startActivity(context, shortcut.getTarget());
                break;
            default:
                break;
        }
        // Every other app gets a click row with today's date and a count of 1. This includes
        // unknown target types, which launched nothing.
        if (!"90368174".equals(shortcut.getAppId())) {
            AppClickEntity app = new AppClickEntity(shortcut.getAppId(), AccountManager.getInstance().getCurrentOrgId(), shortcut.getType(), shortcut.getShortCutId(),
                    TimeUtils.formatToDay2Today(), 1);
            DatabaseManager.getInstance().getDbAppOrderManager().insertAppClick(app);
        }
    }

    private static void showUpdateDialog(Context context) {
        // Confirming opens `Constants.DOWNLOAD_URL` in a viewer with `ACTION_VIEW`. Cancelling
        // only closes the dialog.
        CommonDialog confirmDialog = new CommonDialog(context, () -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Constants.DOWNLOAD_URL));
            context.startActivity(intent);
        });
        confirmDialog.setTitle("要升级到新版本才能使用该功能哦");
        confirmDialog.setConfirmText("立即升级");
        confirmDialog.setCancelText("暂时不要");
        confirmDialog.show();
    }

    // targettype 1,微应用；2，web； 3,第三方；4,app跳转
    public static void startApp(final Context context, AppInfoVo vo) {
        // Types 3 and 5 need an organisation context that is not personal. In any other context an
        // explanation dialog is shown instead.
        if ((vo.getAppType() == 3 || vo.getAppType() == 5) && !(OpenHelper.getInstance().isOrg() && !OpenHelper.getInstance().isPersonal())) {
            // The dialog has no cancel button. Its text depends on whether the current context is
            // personal.
            CommonDialog commonDialog = new CommonDialog(context);
            commonDialog.setNoCancel();
            commonDialog.setTitle("", context.getString(OpenHelper.getInstance().isPersonal() ? com.belrebex.uban.R.string.click_app_personal_error : com.belrebex.uban.R.string.click_app_team_error));
            commonDialog.setConfirmText(context.getString(com.belrebex.base.R.string.i_know));
            commonDialog.show();
            return;
        }
        // The upgrade check runs after the organisation check, so an app that needs both shows the
        // organisation dialog first.
        if (vo.getNeedUpdateApp()) {
            showUpdateDialog(context);
            return;
        }
        // A non-empty server message about the app is shown as a toast instead of launching.
        if (!TextUtils.isEmpty(vo.getMessage())) {
            ToastUtil.show(context, vo.getMessage());
            return;
        }
        String iconUrl, packageName, downloadUrl, activity, target;
        long siteId, accountId;
        int tokenType;
        // The same target types as `startWork`, but no click record is written afterwards.
        switch (vo.getTargetType()) {
            case 1:
                startNative(context, vo.getAppId(), vo.getName(), "", null, 0);
                break;
            case 2:
            case 6:
                target = vo.getTarget();
                tokenType = vo.getTokenType();
                iconUrl = vo.getAppId();
                int closeRefresh = vo.getRGet();
                siteId = vo.getSiteId();
                accountId = vo.getAccountId();
                // Unlike `startWork`, there is no check for an empty target, and token parameters
                // are neither added to the URL nor passed on (`paramMap` is null).
                startHtml(context, target, tokenType, iconUrl, closeRefresh, siteId, accountId, "", "", null, false, null);
                break;
            case 3:
                try {
                    JSONObject jo = new JSONObject(vo.getTarget());
                    packageName = jo.optString("packageName");
                    downloadUrl = jo.optString("downloadUrl");
                    activity = jo.optString("activity");
                    // Passes null token parameters, so the JSON token carries only the app, site,
                    // account and organisation.
                    startThird(context, vo.getAppId(), vo.getName(), packageName, downloadUrl, activity, AccountManager.getInstance().getJsonToken(vo.getAppId(), vo.getSiteId(), vo.getAccountId(), AccountManager.getInstance().getCurrentOrgId(), null), AccountManager.getInstance().getCurrentOrgId());
                } catch (Exception e) {
                }
                break;
            case 4:
            case 5:
                CommonRedirectActivity.startActivity(context, vo.getTarget());
                break;
            default:
                break;
        }
    }

    /**
     * Launches an app by id. An orgid or orgId in extraParam only changes the organisation named
     * in the "disabled" dialog. The function lookup always uses the current organisation.
     */
    public static void startApp(Context context, String appId, String extraParam, String target, int tokenType, boolean changeToGreen, long accountId) {
        // `currentOrgId` starts as the active organisation and changes only for the error text.
        // The function lookup below always uses the active organisation.
        long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
        Map<String, String> params = null;
        if (!TextUtils.isEmpty(extraParam)) {
            try {
                // A malformed `extraParam` is treated as having no parameters, not as an error.
                params = CommonUtils.paramsToMap(extraParam);
            } catch (Exception e) {
                params = null;
            }
        }
        if (params != null) {
            String orgIdStr = params.get("orgid");
            if (TextUtils.isEmpty(orgIdStr)) {
                orgIdStr = params.get("orgId");
            }
            if (!TextUtils.isEmpty(orgIdStr)) {
                // Only `paramsToMap` is inside the try. A non-numeric `orgid` value makes
                // `Long.valueOf` throw to the caller.
                currentOrgId = Long.valueOf(orgIdStr);
            }
        }
        // `appId` must parse as an int, or `Integer.parseInt` throws.
        FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(Integer.parseInt(appId), AccountManager.getInstance().getCurrentOrgId());
        FunctionDetail detail = FunctionMapper.INSTANCE.dbToVo(entity);
        if (detail == null) {
            // An app that is not in the local function table but has a target URL still opens as a
            // web page.
            if (!TextUtils.isEmpty(target)) {
                // The URL argument is empty because `startHtml` replaces it with `target`.
                // `refret` 1 turns refresh on close off, and the parsed params let `startHtml`
                // pick up `orgid` and `closerefresh`.
                startHtml(context, "", tokenType, appId, 1, Constants.APP_TYPE, accountId, target, extraParam, params, changeToGreen, null);
                return;
            }
            String contentStr = context.getString(com.belrebex.base.R.string.disabled_app_error_1);
            // When `extraParam` named another organisation, the dialog says the app is disabled
            // there, giving that organisation's name.
            if (currentOrgId != AccountManager.getInstance().getCurrentOrgId()) {
                contentStr = context.getString(com.belrebex.base.R.string.disabled_app_error, AccountManager.getInstance().getOrgNameByOid(currentOrgId));
            }
            DialogActivity.startActivity(context, new DialogContentVo("", contentStr, context.getString(com.belrebex.base.R.string.i_know), ""));
            return;
        }
        // The `FunctionDetail` overload counts the click, re-reads the record and adds `h5appid`
        // to its action before launching.
        startApp(context, detail, extraParam);
    }

    public static void startApp(Context context, String appId, String extraParam, String target, int tokenType, boolean changeToGreen) {
        // Passes account id 0. That value only reaches the call path through `startHtml`, for apps
        // that are not in the local function table.
        startApp(context, appId, extraParam, target, tokenType, changeToGreen, 0);
    }

    /**
     * An app from another organisation is taken only from the local database. For the current one
     * the app center is tried first. orgId 0 means the current organisation.
     */
    public static void openShortcut(Context context, String appId, String actionContent, long orgId) {
        long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
        if (orgId == 0) {
            orgId = currentOrgId;
        }
        // The app-center entry is fetched first. For another organisation, the assignment below
        // replaces it with the local database entry.
        AppInfoVo vo = ServiceManager.getInstance().getAppCenterManager().getAppInfo(appId);
        if (orgId != 0 && orgId != AccountManager.getInstance().getCurrentOrgId()) {
            vo = localHaveApp(appId, orgId);
        } else {
            if (vo == null) {
                vo = localHaveApp(appId, orgId);
            }
        }
        if (vo == null) {
            String contentStr = context.getString(com.belrebex.base.R.string.disabled_app_error_1);
            if (orgId != AccountManager.getInstance().getCurrentOrgId()) {
                contentStr = context.getString(com.belrebex.base.R.string.disabled_app_error, AccountManager.getInstance().getOrgNameByOid(orgId));
            }
            DialogActivity.startActivity(context, new DialogContentVo("", contentStr, context.getString(com.belrebex.base.R.string.i_know), ""));
            return;
        }
        if (!TextUtils.isEmpty(vo.getMessage())) {
            ToastUtil.show(context, vo.getMessage());
            return;
        }
        // After the checks pass, `actionContent` is what gets opened. The found app record is used
        // only to decide whether to open.
        CommonRedirectActivity.startActivity(context, actionContent);
    }

    // targettype 1,微应用；2，web； 3,第三方；4,app跳转
    private static void startThird(final Context context, String appId, final String name, final String packageName, final String downloadUrl, String activity, String token, long orgId) throws Exception {

        // App id "13" has its own path. It prompts to install when missing, and otherwise opens a
        // fixed deep link without the token or activity.
        if (!TextUtils.isEmpty(appId) && appId.equals("13")) {
            if (!CommonUtils.isInstall(packageName)) {
                CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle("", context.getString(com.belrebex.base.R.string.app_install_hint));
                dialog.setConfirmListener(new CommonDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The APK is saved as "<name>.apk". The confirm button only starts the
                        // download; the method has already returned by then.
                        FileDownloadUtils.downloadApk(context, downloadUrl, name + ".apk", name, 3);
                    }
                });
                dialog.show();
                return;
            }
            // This fixed deep link carries no token or user data. An app that cannot handle it
            // makes `startActivity` throw to the caller.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("zjmobile://platformapi/startapp?addr=com.businesshall.activity.PaymentActivity&advert=1"));
            context.startActivity(intent);
            return;
        }
        // Other apps need both a download URL and a package name. If either is missing, nothing
        // happens and no error is shown.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return;
        }
        // `isInstall` decides between launching the app and offering the download.
        if (CommonUtils.isInstall(packageName)) {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher activity.
            Intent openAppHome = pm.getLaunchIntentForPackage(packageName);

            // A named activity replaces the launcher's component within the same package, so that
            // screen opens instead of the home screen.
            if (!TextUtils.isEmpty(activity)) {
                openAppHome.setComponent(new ComponentName(packageName, activity));
            }

            // The payload carries the token, the current user id and the current user's name,
            // passed to the other app as one JSON value.
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("userId", AccountManager.getInstance().getUserId());
            map.put("userName", AccountManager.getInstance().getName());

            // The JSON is URL-encoded as UTF-8, so braces and quotes reach the other app as %7B,
            // %22 and so on. `encode` may throw `UnsupportedEncodingException`, which leaves
            // through the `throws` clause.
            openAppHome.setData(Uri.parse("uban://opendata/?data=" + URLEncoder.encode(CommonUtils.toJson(map), "UTF-8")));
            context.startActivity(openAppHome);
        } else {
            // A missing app gets the same install prompt as the id "13" path.
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle("", context.getString(com.belrebex.base.R.string.app_install_hint));
            dialog.setConfirmListener(new CommonDialog.onConfirmListener() {
                @Override
                public void onConfirm() {
                    FileDownloadUtils.downloadApk(context, downloadUrl, name + ".apk", name, 3);
                }
            });
            dialog.show();
        }
    }

    /**
     * target, when set, replaces url. Token kind: 2 = web token, 3 = site/account token, 4 = JSON
     * token. refret 1 turns refresh on close off.
     */
    public static void startHtml(Context context, String url, int tokenType, String appId, int refret, long siteId, long accountId, String target, String extraParam, Map<String, String> params, boolean changeToGreen, Map<String, String> paramMap) {
        // A non-empty `target` replaces `url` entirely, even when `url` was also set.
        if (!TextUtils.isEmpty(target)) {
            url = target;
        }
        if (!TextUtils.isEmpty(extraParam)) {
            // `extraParam` is added to the URL with an empty parameter name.
            url = CommonUtils.addHttpParameter(url, "", extraParam);
        }
        // A null app id becomes "", so the token calls and the web activity never receive null.
        if (appId == null) {
            appId = "";
        }
        String token = "";
        String closeRefreshStr = "";
        long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
        // From `params`, only `closerefresh` and `orgid` (or `orgId`) are read. A bad organisation
        // number is swallowed, and the current organisation stays.
        if (params != null) {
            closeRefreshStr = params.get("closerefresh");
            try {
                String orgIdStr = params.get("orgid");
                if (TextUtils.isEmpty(orgIdStr)) {
                    orgIdStr = params.get("orgId");
                }
                if (!TextUtils.isEmpty(orgIdStr)) {
                    currentOrgId = Long.valueOf(orgIdStr);
                }
            } catch (Exception e) {
            }
        }
        // Any `tokenType` other than 2, 3 or 4 leaves the token as "", so the page opens without
        // one.
        if (tokenType == 2) {
            token = AccountManager.getInstance().getWebToken(appId);
        } else if (tokenType == 3) {
            token = AccountManager.getInstance().getNewToken(siteId, accountId);
        } else if (tokenType == 4) {
            token = AccountManager.getInstance().getJsonToken(appId, siteId, accountId, currentOrgId, paramMap);
        }
        // `refret` 1 gives false for refresh on close; every other value gives true.
        CommonWebViewActivity.startTokenActivity(context, url, token, !(refret == 1), appId, currentOrgId, closeRefreshStr, changeToGreen);
    }

    /**
     * Opens a built-in screen for appId. Returns false when appId is not a built-in one, so the
     * caller can fall back. params is always re-derived from action.
     */
    public static boolean startNative(Context context, String appId, String name, String action, Map<String, String> params, long serviceOrgId) {
        // When parsing `action` fails, the `params` map the caller passed stays in use.
        try {
            params = CommonUtils.paramsToMap(action);
        } catch (Exception e) {
        }
        // The string-literal comparisons at the top tolerate a null `appId`.
        if ("9975792".equals(appId)) {
            ActivityListActivity.startActivity(context);
        } else if ("huibaozhushou".equals(appId)) {
            ScanCodeActivity.start(context);
        } else if ("4487564".equals(appId)) {
            Router.startUri(context, "/qly/cameraList");
        } else if ("1871243".equals(appId) && CommonUtils.isCaiyun()) {
            Router.startUri(context, "/ysx/videoMeetList");
        } else if ("note".equals(appId)) {
            CreateOrEditNewRemindActivity.startCreateActivity(context);
        } else if ("schedule".equals(appId)) {
            Navigator.getInstance().navigateToCreateMemo(context, null);
        } else if (appId.equals("2020430")) {
            ScheduleActivity.startActivity(context);
        } else if (appId.equals("1")) {
            DataClick.onEvent(EventConstant.ucun_click);
            DiskIndexActivity.start(context);
        } else if (appId.equals("8")) {
            DataClick.onEvent(EventConstant.namecard_click);
            //如果是营销名片点进来的
            if (CollectionsUtil.isNotEmpty(params) && "1".equals(params.get("fromsalescence"))) {
                // The value "1" for `fromsalescence` opens the card screen for `serviceOrgId` in
                // mode 1. Any other value uses the current organisation and mode 0.
                RolodexMainActivity.startActivity(context, serviceOrgId, 1);
            } else {
                RolodexMainActivity.startActivity(context, AccountManager.getInstance().getCurrentOrgId(), 0);
            }
        } else if (appId.equals("6")) {
            DataClick.onEvent(EventConstant.vote_click);
            // "start" opens vote creation and casts `context` to `Activity`, so the caller must
            // pass an `Activity` for that action.
            if ("start".equals(action)) {
                ActCreateNewVote.startActivity((Activity) context, false);
            } else if (params != null && !TextUtils.isEmpty(params.get("id"))) {
                // An "id" parameter opens that vote's detail. The value must be numeric, or
                // `Long.valueOf` throws.
                ActVoteDetail.startActivity(context, Long.valueOf(params.get("id")));
            } else {
                VoteListActivity.startActivity(context);
            }
        } else if (appId.equals("7")) {
        } else if (appId.equals("98089169")) {
            RoomIndexActivity.start(context, AccountManager.getInstance().getCurrentOrgId());
        } else if (appId.equals("16")) {
            // The mail service is looked up by name and may be absent. The click event is logged
            // either way.
            MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
            if (mailManagerService != null) {
                mailManagerService.startMailApp(context, action);
            }
            DataClick.onEvent(EventConstant.email_click);
        } else if (appId.equals("50551813")) {
            // An empty action opens the task list. "addtask" or "start" opens a new task, and any
            // other action is parsed as the detail parameters.
            if (TextUtils.isEmpty(action)) {
                DataClick.onEvent(EventConstant.application_task_click);
                com.belrebex.qoffice.biz.task.Navigator.getInstance().navigateToTaskList(context);
            } else if ("addtask".equals(action) || "start".equals(action)) {
                com.belrebex.qoffice.biz.task.Navigator.getInstance().navigateToAddTask(context);
            } else {
                // This parses `action` again instead of using `params`, with the same result when
                // the first parse succeeded.
                RouterHelp.navigationWithMap(context, "/app/taskDetail", CommonUtils.paramsToMap(action));
            }
        } else if (appId.equals("23027519")) {
            DataClick.onEvent(EventConstant.myapp_salary_click);
            // With parameters, a wage check runs asynchronously before any screen opens. Without
            // them, the wage list opens at once.
            if (params != null) {
                final Map<String, String> finalParamMap = params;
                // `TransformUtils.schedule()` is applied before `subscribe`, which sets the
                // threads the check and the callback run on.
                ServiceManager.getInstance().getWageManager().checkFirstLogin()
                        .compose(TransformUtils.schedule())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isFirst) throws Exception {
                                if (isFirst) {
                                    DialogContentVo dialogContent = new DialogContentVo("", context.getString(com.belrebex.uban.R.string.wage_pwd_too_old), context.getString(com.belrebex.base.R.string.confirm), context.getString(com.belrebex.base.R.string.cancel));
                                    DialogActivity.startActivityForWage(context, dialogContent);
                                } else {
                                    String id = finalParamMap.get("id");
                                    // The "id" parameter must be present and numeric, or
                                    // `Long.valueOf` throws inside the subscriber.
                                    InputPasswardActivity.startToDetail(context, serviceOrgId, Long.valueOf(id));
                                }
                            }
                        });
            } else {
                WageListActivity.start(context);
            }
        } else if (appId.equals("58422111")) {
            TrailActivity.startActivity(context);
            DataClick.onEvent(EventConstant.trajectory_click);
        } else if (appId.equals("44321846")) {
            AnnouncementActivity.startActivity(context);
        } else if (appId.equals("18")) {
            // Opens the chat with conversation id "10002", using the passed name as the title.
            ChatDetailActivity.startActivity(context, "10002", name, 1);
        } else if (appId.equals("90368174")) {
            MoreToolsActivity.startActivity(context);
        } else if (appId.equals("8687222")) {
            // The invoice screens read the organisation through `InvoiceUtils`, so it is set
            // before the list opens.
            InvoiceUtils.setCurrentOrganization(serviceOrgId);
            InvoiceListActivity.startActivity(context);
        } else if (appId.equals("2603492")) {
            WorkCircleActivity.startActivity(context);
        } else if (appId.equals("630522")) {
            // Both `visitDetailId` and lowercase `orgid` are needed for the detail screen. With
            // either missing, nothing opens but the method still returns true.
            if (params != null) {
                String visitDetailId = params.get("visitDetailId");
                String orgId = params.get("orgid");
                if (!TextUtils.isEmpty(visitDetailId) && !TextUtils.isEmpty(orgId)) {
                    // Both values must be numeric, or `Long.valueOf` throws.
                    VisitorDetailActivity.start(context, Long.valueOf(orgId), Long.valueOf(visitDetailId), "");

                }
            } else {
                VisitorInputCodeActivity.start(context);
            }
        } else if (appId.equals("1383189")) {
            if (params != null) {
                // Without both `reportid` and `orgid`, the report list opens instead of a detail
                // page.
                String id = params.get("reportid");
                String orgId = params.get("orgid");
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(orgId)) {
                    ReportDetailActivity.startActivity(context, Long.parseLong(id), Long.parseLong(orgId));
                } else {
                    ReportFormActivity.startActivity(context);
                }
            } else {
                ReportFormActivity.startActivity(context);
            }
        } else if (appId.equals("1297568")) {
            if (CollectionsUtil.isNotEmpty(params)) {
                // Parameters without `room_id` open nothing, yet the method still reports the id
                // as handled.
                if (params.containsKey("room_id")) {
                    long orderId = Long.valueOf(params.get("room_id"));
                    new DefaultUriRequest(context, "/videoroom/detail").putExtra("orderId", orderId).start();
                }
            } else {
                new DefaultUriRequest(context, "/videoroom/list").start();
            }
        } else if (appId.equals("20200512")) {
            //声网视频会议
            new DefaultUriRequest(context, "/shengwang/videoMeetListActivity").start();
        } else if (appId.equals("2")) {
            // 服务电话
            if (Router.getService(BusinessCallService.class, "businesscall") != null) {
                // "startcall" and "start" go straight to choosing a number and calling. Any other
                // action opens the list and logs the click.
                if ("startcall".equals(action) || "start".equals(action)) {
                    Router.getService(BusinessCallService.class, "businesscall").startChoseAndCall2PhoneUtils(context);
                } else {
                    DataClick.onEvent(EventConstant.servicecall_click);
                    Router.getService(BusinessCallService.class, "businesscall").startOrderPhoneListActivity(context);
                }
            }
        } else {
            // Only unknown ids reach here. Callers then fall back, either showing a toast or
            // redirecting by the app's action.
            return false;
        }
        return true;
    }

    /**
     * Saves a call record on the io scheduler. When no name is given, it looks the person up first
     * and uses the first match's name and uid when present.
     */
    public static Completable savePhoneRecord(String phone, String name, String uid) {

        // Without the call service, the returned `Completable` completes at once and nothing is
        // saved.
        BusinessCallService service = Router.getService(BusinessCallService.class, "businesscall");

        if (service == null) {
            return Completable.complete();
        }

        Completable completable;

        if (TextUtils.isEmpty(name)) {
            // With no name, the contact lookup by uid and phone runs first. An empty result
            // completes without saving a record.
            completable = ServiceManager.getInstance().getContactManager().getPersonDetail(uid, phone).flatMapCompletable(users -> {
                if (!CollectionsUtil.isEmpty(users)) {
                    // The record takes the first match's name, or "". Its id is recorded only when
                    // positive, as a string; otherwise it is "".
                    return service.addNormalCallRecord(phone, !TextUtils.isEmpty(users.get(0).getName())? users.get(0).getName():"",users.get(0).getUserId() > 0? "" + users.get(0).getUserId():"");
                }
                return Completable.complete();
            });
        } else {
            completable = service.addNormalCallRecord(phone, name, uid);
        }

        // Nothing runs until the caller subscribes. The lookup and save then run on the io
        // scheduler.
        return completable.subscribeOn(Schedulers.io());
    }


    /**
     * Asks `TbsReaderView` whether it can open this file type. The answer is decided by that
     * library.
     */
    public static boolean isSupportX5(Context context, String path) {
        return TbsReaderView.isSupportExt(context, path);
    }

    /**
     * Forwards to `startInstallApkV26`, the only install path here.
     */
    public static void startInstallApk(Context context, File file) {
        startInstallApkV26(context, file);
    }

    /**
     * Opens the system installer for the APK file. Any failure is printed and never thrown.
     */
    public static void startInstallApkV26(Context context, File file) {
        try {
            Intent intent = new Intent();
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Older versions accept a plain file URI. `NEW_TASK` lets the installer start even
                // when `context` is not an `Activity`.
                uri = Uri.fromFile(file);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            context.startActivity(intent);
        } catch (Exception e) {
            // A missing provider authority, a file outside the provider's paths, or no installer
            // all end here, printed and otherwise silent.
            e.printStackTrace();
        }
    }

    /**
     * Action type 1 opens the content as a web page. Type 3 sends the menu to the server with an
     * empty success handler. Every other type does nothing.
     */
    public static void startMenu(Context context, String orgId, AccountMenu menu) {
        int actionType = menu.getActionType();
        // The `orgId` string is passed through to the open-account manager only for type 3.
        switch (actionType) {
            case 1:
                CommonWebViewActivity.startActivity(context, menu.getActionContent());
                break;
            case 3:
                ServiceManager.getInstance().getOpenAccountManager().sendMenuMsg(orgId, menu, new DefaultCallback<Void>(context) {
                    @Override
                    public void onDataSuccess(Void aVoid) {

                    }
                });
                break;
        }
    }

    /**
     * True when the time stored under spKey falls on today's date. A missing key (-1) returns
     * false.
     */
    public static boolean isSameDay(String spKey) {
        // Both moments are turned into date strings with the same formatter, and the strings are
        // compared, so the time of day does not matter.
        String currentPortalTime = TimeUtils.formateTimeYY_MM_DD(System.currentTimeMillis());
        long timestamp = SharePrefsManager.getInstance().getLong(spKey, -1);
        if (timestamp == -1) {
            return false;
        }
        // Example: a saved value from 23:59 yesterday gives a different date string from now, so
        // the result is false.
        String time = TimeUtils.formateTimeYY_MM_DD(timestamp);
        if (time.equals(currentPortalTime)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same dialog as `callAssistant`, with `isNeedLog` false.
     */
    public static void callAssistantForLogin(final Activity context) {
        String title = context.getString(com.belrebex.base.R.string.phone_to_caiyun);
        callAssistantDialog(context, title, false, false);
    }

    /**
     * Forwards with the default title.
     */
    public static void callAssistant(final Activity context) {
        String title = context.getString(com.belrebex.base.R.string.phone_to_caiyun);
        callAssistant(context, title);
    }

    public static void callAssistant(final Activity context, String title) {
        callAssistantDialog(context, title, true, false);
    }

    /**
     * The dialog lists the two numbers, each with its service-hours text. Tapping one calls it,
     * and `isFindDial` false means no call record is saved.
     */
    public static void callAssistantDialog(final Activity context, String title, boolean isNeedLog, boolean isFromPcuser) {
        final List<TextVo> list = new ArrayList<>();
        list.add(new TextVo(context.getString(com.belrebex.base.R.string.phone_num_1), context.getString(com.belrebex.base.R.string.assistant_400_time)));
        list.add(new TextVo(context.getString(com.belrebex.base.R.string.phone_num), context.getString(com.belrebex.base.R.string.assistant_400_time)));
        // A local dialog, separate from the static `listDialog` field, so this dialog never
        // replaces that field.
        final ListDialog listDialog = new ListDialog(context, title, list);
        listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextVo vo = list.get(position);
                // `isFindDial` false becomes `isSaveLog` false in the five-argument overload, so
                // no call record is written.
                AppCommonUtils.doAPhoneCall(context, vo.getText(), false);
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    /**
     * Opens the system screen for drawing over other apps, for this package only.
     */
    public static void startOverlay(Activity context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // The caller receives the result in `onActivityResult` with request code 1234. Any
            // exception, for example on a device with no such screen, is swallowed.
            context.startActivityForResult(intent, 1234);
        } catch (Throwable e) {
        }
    }

    /**
     * `getBadgeStates` maps roles to 1 for the enterprise-admin tag and 2 for the department-admin
     * tag; any other value hides the image.
     */
    public static void setBadge(ImageView imageView, long orgId, String userId) {
        // `userId` is already a String; `valueOf` returns it unchanged, or "null" when it is null.
        int state = getBadgeStates(orgId, String.valueOf(userId));
        if (state == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(com.belrebex.base.R.drawable.tag_enterprise_admin);
        } else if (state == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(com.belrebex.base.R.drawable.tag_dep_admin);
        } else
            imageView.setVisibility(View.GONE);
    }

    /**
     * The department tag is shown only when the user administers this particular department.
     */
    public static void setImBadge(ImageView imageView, long orgId, long departmentId, String userId) {
        // Unlike `setBadge`, the department tag also needs this department to be among the admin's
        // department ids.
        AdminInfo adminInfo = AccountManager.getInstance().getAdminInfo(orgId, userId);
        if (adminInfo != null) {
            List<Integer> list = adminInfo.getRoles();
            if (!CollectionsUtil.isEmpty(list) && (list.contains(0) || list.contains(5))) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(com.belrebex.base.R.drawable.tag_enterprise_admin);
                return;
            } else if (!CollectionsUtil.isEmpty(list) && (list.contains(3) || list.contains(1))) {
                // A user who is a department admin but not of this department falls through and
                // the badge is hidden.
                if (adminInfo.getDeptIds() != null && adminInfo.getDeptIds().contains(departmentId)) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(com.belrebex.base.R.drawable.tag_dep_admin);
                    return;
                }

            }

        }
        imageView.setVisibility(View.GONE);
    }

    /**
     * Roles 0 or 5 give 1, shown as the enterprise-admin tag. Roles 3 or 1 give 2, the
     * department-admin tag. Anything else gives -1.
     */
    public static int getBadgeStates(long orgId, String userId) {
        List<Integer> list = AccountManager.getInstance().getRoles(orgId, userId);
        if (!CollectionsUtil.isEmpty(list) && (list.contains(0) || list.contains(5))) {
            return 1;
        } else if (!CollectionsUtil.isEmpty(list) && (list.contains(3) || list.contains(1))) {
            return 2;
        }
        return -1;
    }

    /**
     * Users who have not logged in get the not-activated label on the avatar, and the status text
     * view is left as it was.
     */
    public static void setUserStatusForList(AvatarImageView avatarImageView, TextView numTextView, IUserVo user) {
        if (!user.isLogin()) {
            avatarImageView.setUserStatus(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.not_activited));
        } else {
            // The avatar label is cleared first, so a reused row does not keep "not activated".
            avatarImageView.setUserStatus("");
            setUserStatus(numTextView, user, true);
        }
    }

    /**
     * Hours before 12 are labelled morning and the rest afternoon.
     */
    public static synchronized String getTime(long time) {
        // `Calendar.getInstance()` uses the device time zone. Example: 09:30 gets the `shangwu`
        // suffix and 14:00 the `xiawu` suffix.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // `synchronized` makes calls run one at a time on the class lock.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            return TimeUtils.getHourAndMin(time) + ApplicationContext.getInstance().getString(com.belrebex.base.R.string.shangwu);
        } else {
            return TimeUtils.getHourAndMin(time) + ApplicationContext.getInstance().getString(com.belrebex.base.R.string.xiawu);
        }
    }

    /**
     * Status codes 1–4 give leave, out, evection and vacation texts, each with a begin and end
     * time. Any other code gives "".
     */
    public static String getUserStatus(UserStatusVO userStatus) {
        String statusStr = "";
        switch (userStatus.getStatus()) {
            case 1:
                statusStr = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.user_status_leave, TimeUtils.formatSimpleDate2(userStatus.getBeginTime()), TimeUtils.formatSimpleDate2(userStatus.getEndTime()));
                break;
            case 2:
                statusStr = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.user_status_out, TimeUtils.formatSimpleDate2(userStatus.getBeginTime()), TimeUtils.formatSimpleDate2(userStatus.getEndTime()));
                break;
            case 3:
                statusStr = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.user_status_evection, TimeUtils.formatSimpleDate2(userStatus.getBeginTime()), TimeUtils.formatSimpleDate2(userStatus.getEndTime()));
                break;
            case 4:
                statusStr = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.user_status_vacation, TimeUtils.formatSimpleDate2(userStatus.getBeginTime()), TimeUtils.formatSimpleDate2(userStatus.getEndTime()));
                break;
            // An unknown status gives an empty string, so the caller shows a blank line rather
            // than a wrong label.
            default:
                break;
        }

        return statusStr;
    }

    /**
     * `isNew` picks the locally formatted time range. Otherwise the server's own description is
     * shown.
     */
    public static void setUserStatus(TextView numTextView, IUserVo user, boolean isNew) {

        try {
            // The colour is set first, so it applies even when the view ends up hidden.
            numTextView.setTextColor(ApplicationContext.getInstance().getResources().getColor(R.color.c_gray4));
            UserStatusVO userStatus = ServiceManager.getInstance().getUserStatusManager().getUserStatusVO(user.getOrgId(), user.getUid());

            // A missing status or status 0 hides the view. Any other status shows it.
            if (userStatus == null || userStatus.getStatus() == 0) {
                numTextView.setVisibility(View.GONE);
            } else {
                numTextView.setVisibility(View.VISIBLE);
                // An exception from the lookup is swallowed below, leaving the view as it stood
                // after the colour change.
                if (isNew) {
                    numTextView.setText(getUserStatus(userStatus));
                } else {
                    numTextView.setText(userStatus.getDesc());
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * Copies the file into DCIM/Camera under a random name and registers it with the media store.
     * Returns the path on success, or "" on failure.
     */
    public static String writeToDisk(Context context, File file) {

        String result = "";
        if (context == null) {
            return result;
        }
        // A random UUID name keeps one save from ever overwriting another.
        String fileName = UUID.randomUUID().toString() + ".jpg";

        // A fixed folder under external storage is created when missing. A failed `mkdirs` shows
        // `no_store_device` and returns "".
        String strDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        File f = new File(strDirectory);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                ToastUtil.show(context, com.belrebex.base.R.string.no_store_device);
                return result;
            }
        }
        File tempFile = new File(strDirectory, fileName);
        // The copy's outcome is judged by whether the target file exists afterwards, not by a
        // return value.
        FileUtils.copyFile(file, tempFile);
        boolean writed = false;

        if (tempFile.exists()) {
            // The media-store insert must return a URI for the save to count as a success.
            Uri uri = CommonUtils.saveToDb(context, strDirectory, fileName);
            writed = uri != null;
        }

        if (writed) {
            ToastUtil.show(context, com.belrebex.base.R.string.save_image_success);
            // Example: the result is "<storage>/DCIM/Camera/<uuid>.jpg", the same path the media
            // store was given.
            result = strDirectory.concat(File.separator).concat(fileName);
        } else {
            ToastUtil.show(context, com.belrebex.base.R.string.save_image_fail);
        }
        return result;
    }

    /**
     * The same steps as `writeToDisk` with a ".mp4" name. The folder comes from
     * `FileUtil.getDCIMPath()` and is not created here.
     */
    public static String writeVideoToDisk(Context context, File file) {
        String result = "";
        if (context == null) {
            return result;
        }
        String fileName = UUID.randomUUID().toString() + ".mp4";
        // No `mkdirs` step: if the folder is missing, the copy cannot produce the target file and
        // the failure toast is shown.
        String strDirectory = FileUtil.getDCIMPath();
        File tempFile = new File(strDirectory, fileName);
        FileUtils.copyFile(file, tempFile);
        boolean writed = false;

        if (tempFile.exists()) {
            Uri uri = CommonUtils.saveVedioToDb(context, strDirectory, fileName);
            writed = uri != null;
        }

        if (writed) {
            ToastUtil.show(context, "视频保存成功");
            result = strDirectory.concat(File.separator).concat(fileName);
        } else {
            ToastUtil.show(context, "视频保存失败");
        }
        return result;
    }

    /**
     * The same flow as the File version, but the bytes are written directly with
     * `FileUtils.writeFile`.
     */
    public static String writeToDisk(Context context, byte[] bytes) {
        String result = "";
        if (context == null) {
            return result;
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        String strDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        File f = new File(strDirectory);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                ToastUtil.show(context, com.belrebex.base.R.string.no_store_device);
                return result;
            }
        }
        // Success is again judged by whether the file exists afterwards.
        FileUtils.writeFile(bytes, strDirectory, fileName);
        File file = new File(strDirectory, fileName);
        boolean writed = false;
        if (file.exists()) {
            Uri uri = CommonUtils.saveToDb(context, strDirectory, fileName);
            writed = uri != null;
        }

        if (writed) {
            ToastUtil.show(context, com.belrebex.base.R.string.save_image_success);
            result = strDirectory.concat(File.separator).concat(fileName);
        } else {
            ToastUtil.show(context, com.belrebex.base.R.string.save_image_fail);
        }
        return result;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into the folder from `getDCIMPath`.
     */
    public static String writeToDisk(Context context, Bitmap bitmap) {
        String result = "";
        if (context == null) {
            return result;
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        String filePath = FileUtil.getDCIMPath();

        File file = new File(filePath, fileName);
        boolean writed = false;
        // Only a successful write leads to the media-store insert. A failed write goes straight to
        // the failure toast.
        if (ImageUtils.writeBitmap(file.getAbsolutePath(), bitmap, 100)) {
            Uri uri = CommonUtils.saveToDb(context, filePath, fileName);
            writed = uri != null;
        }

        if (writed) {
            ToastUtil.show(context, com.belrebex.base.R.string.save_image_success);
            result = filePath.concat(File.separator).concat(fileName);
        } else {
            ToastUtil.show(context, com.belrebex.base.R.string.save_image_fail);
        }
        return result;
    }

    /**
     * The `UNACCEPT` state gives the friend-request text with `info`. Every other state gives the
     * new-friends text with the app name.
     */
    public static String getFriendsContent(Short type, String info) {
        if (type == BaseConstants.UNACCEPT) {
            return ApplicationContext.getInstance().getString(com.belrebex.base.R.string.chat_request_friends, info);
        } else {
            // The app name comes from the `sansec.saas` resource package, not from the app's own.
            String appName = ApplicationContext.getInstance().getString(sansec.saas.R.string.app_name);
            return ApplicationContext.getInstance().getString(com.belrebex.base.R.string.chat_new_friends, appName);
        }

    }

    /**
     * 拨打电话并保存拨打记录
     */
    public static void doAPhoneCall(final Activity context, final String phoneNum) {
        // Saves a call record and lets the dual-SIM logic decide between dialing and calling.
        doAPhoneCall(context, phoneNum, "", "", true, false);
    }

    /**
     * 拨打电话（不保存拨打记录）
     */
    public static void doPhoneCall(final Activity context, final String phoneNum, boolean isDial) {
        // Saves no record. `isDial` true always opens the dialer instead of calling directly.
        doAPhoneCall(context, phoneNum, "", "", false, isDial);
    }

    /**
     * `isFindDial` is passed in the `isSaveLog` position, so it decides whether a record is saved,
     * not how the number is dialed.
     */
    public static void doAPhoneCall(final Activity context, final String phoneNum, boolean isFindDial) {
        // `name` and `cid` are empty, so `savePhoneRecord` looks the caller up by phone number.
        doAPhoneCall(context, phoneNum, "", "", isFindDial, false);

    }

    /**
     * Saves a record with the given name and `cid`. `cid` goes to `savePhoneRecord` as the uid.
     */
    public static void doAPhoneCall(final Activity context, final String phoneNum, String name, String cid) {
        doAPhoneCall(context, phoneNum, name, cid, true, false);
    }

    /**
     * Asks for call and phone-state permission first. The activity flag tells it a permission
     * dialog is up, and the flag is cleared once the answer arrives.
     */
    public static void doAPhoneCall(final Activity context, final String phoneNum, String name, String cid, final boolean isSaveLog, final boolean isDial) {
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setIsRequestPermission(true);
        }

        // `RxPermissions` needs an `Activity` to show the system permission dialog, which is why
        // `context` is an `Activity` here.
        RxPermissions rxPermissions = new RxPermissions(context);
        // `request` emits a single boolean that is true only when both permissions are granted.
        // One refusal gives false and the toast.
        rxPermissions.request(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(grant -> {
                    if (context instanceof AppBaseActivity) {
                        ((AppBaseActivity) context).setIsRequestPermission(false);
                    }
                    if (grant) {
                        doRealCall(context, phoneNum, isDial);
                        if (isSaveLog) {
                            // Saving runs only after the call has started, and only when
                            // permission was granted. The result of the `Completable` is ignored.
                            savePhoneRecord(phoneNum, name, cid).compose(TransformUtils.completablesSchedule()).subscribe();
                        }
                    } else {
                        ToastUtil.show(context, "请到系统设置中打开拨打电话的权限");
                    }
                });
    }

    /**
     * Chooses between opening the dialer and placing the call directly, once the SIM status is
     * known.
     */
    private static void doRealCall(final Context context, final String phoneNum, final boolean isDial) {
        // The status arrives in a callback, so the intent starts after this method has returned.
        TelephonyUtil.GetTelephonyStatus(context, new TelephonyUtil.TelephonyStatus() {
            @Override
            public void onGetStatus(boolean isDualSim, boolean isDualStandby) {
                try {
                    boolean isSetSp = SharePrefsManager.getInstance().getBoolean("doublecard", false);
                    // A saved "doublecard" pref overrides the detected dual-SIM state. With two
                    // SIMs the dialer opens so the user can pick a card.
                    boolean isDouble = !SharePrefsManager.getInstance().contains("doublecard") ? (isDualSim && isDualStandby) : isSetSp;
                    // The dialer lets the user pick a SIM or edit the number. It needs no
                    // permission, so it is used whenever the phone counts as dual-SIM or `isDial`
                    // asks for it.
                    if (isDouble || isDial) {
                        Uri uri = Uri.parse("tel:" + phoneNum);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        // `ACTION_CALL` places the call directly and requires `CALL_PHONE`. If the
                        // permission is missing at this moment, the method returns without any
                        // message.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送短信
     */
    public static void doSendMsn(Context context, String phone) {
        // Marks the `AppBaseActivity` before it leaves for the SMS app. What the flag controls is
        // handled in `AppBaseActivity`.
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            // The saved signature is added whenever `msg_sign` is on, even when it is empty.
            if (SharePrefsManager.getInstance().getBoolean("msg_sign")) {
                intent.putExtra("sms_body", SharePrefsManager.getInstance().getString("MsgSignCustom"));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Only a `SecurityException` produces a message. Other failures, such as no SMS app,
            // are silent.
            if (e instanceof SecurityException) {
                ToastUtil.show(context, context.getString(com.belrebex.base.R.string.quanxian_reject));
            }
        }
    }

    /**
     * Same as the other overload, but `content` is always the body and the signature is never
     * used.
     */
    public static void doSendMsn(Context context, String phone, String content) {
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", content);
            context.startActivity(intent);
        } catch (Exception e) {
            if (e instanceof SecurityException) {
                ToastUtil.show(context, context.getString(com.belrebex.base.R.string.quanxian_reject));
            }
        }
    }

    /**
     * true 支持gif
     */
    public static void handleImage(String[] paths, boolean isSupportGif, ApiCallback<List<PictureVo>> callback) {
        // `isOrigin` false, so non-GIF files are compressed into thumbnails.
        handleImage(paths, isSupportGif, false, callback);
    }

    /**
     * 处理选中的多媒体文件图片
     */
    public static void handleImage(List<MultiItem> multiItems, boolean isOrigin, ApiCallback<Void> callback) {
        // An empty list makes a latch that is already at zero, so the callback is posted at once.
        int count = multiItems.size();
        CountDownLatch latch = new CountDownLatch(count);
        // One waiting task blocks until every worker has counted down, then posts the callback
        // through Freeza's handler. The callback receives null, because the results are written
        // into the `MultiItem` objects themselves.
        AsyncTask.start(() -> {
            try {
                latch.await();
                Freeza.getInstance().getHandler().post(() -> callback.onDataReceived(null));
            } catch (InterruptedException ignored) {
            }
        });
        for (int i = 0; i < count; i++) {
            final int index = i;
            // One task per index. Each task writes only to its own `MultiItem`, so the tasks never
            // share an object.
            AsyncTask.start(() -> {
                MultiItem multiItem = multiItems.get(index);
                // For a video, the item's `path` and size become a thumbnail saved to the image
                // cache and the original video's length. If the thumbnail fails, the item is left
                // as it was.
                if (multiItem.isVedio) {
                    String vedioPath = multiItem.getImagePath();

                    Bitmap thumbBitmap = ThumbnailUtils.getVideoThumb(vedioPath);
                    if (thumbBitmap != null) {
                        File file = FileUtils.newImageCacheFile(ApplicationContext.getInstance());
                        if (ImageUtils.writeBitmap(file.getAbsolutePath(), thumbBitmap, 100)) {
                            multiItem.path = file.getAbsolutePath();
                            multiItem.width = thumbBitmap.getWidth();
                            multiItem.height = thumbBitmap.getHeight();
                            // The bitmap is recycled only after its width and height have been
                            // read. It is not used after this point.
                            thumbBitmap.recycle();
                            File orginFile = new File(multiItem.getImagePath());
                            // The size reported for a video is the original file's length, not the
                            // thumbnail's.
                            multiItem.setSize(orginFile.length());
                        }
                    }
                } else {
                    boolean isGif = false;
                    PictureVo vo;
                    String type = FileUtils.getMimeType(multiItem.getImagePath());
                    // A GIF is recognised only by its MIME type, compared in lower case, so
                    // "IMAGE/GIF" also counts.
                    if (!TextUtils.isEmpty(type) && "image/gif".equals(type.toLowerCase())) {
                        isGif = true;
                        vo = PictureUtil.getGif(ApplicationContext.getInstance(), multiItem.getImagePath());
                    } else if (isOrigin) {
                        // For originals, the size is that of the source file. Only the thumbnail
                        // path below measures the compressed copy.
                        vo = PictureUtil.compressAndRotateToBitmapOriginFile(ApplicationContext.getInstance(), multiItem.getImagePath());
                        File file = new File(multiItem.getImagePath());
                        multiItem.setSize(file.length());
                    } else {
                        // A thumbnail replaces `path` and the size, while `imagePath` keeps
                        // pointing at the source.
                        vo = PictureUtil.compressAndRotateToBitmapThumbFile(ApplicationContext.getInstance(), multiItem.getImagePath());
                        if (vo != null) {
                            multiItem.path = vo.getPath();
                            File file = new File(multiItem.path);
                            multiItem.setSize(file.length());
                        }
                    }

                    if (vo != null) {
                        if (isGif) {
                            // For a GIF, `imagePath` itself is moved to the copy, and the non-GIF
                            // items record `isOrigin` instead.
                            multiItem.setImagePath(vo.getPath());
                        } else {
                            multiItem.isOrigin = isOrigin;
                        }
                        multiItem.width = vo.getWidth();
                        multiItem.height = vo.getHeight();
                        multiItem.path = vo.getPath();
                        multiItem.isGif = isGif;
                    }
                }

                // Each task counts down once when it gets here. The waiting task is released only
                // after every task has done so.
                latch.countDown();
            });
        }
    }


    /**
     * 处理选中的图片，返回压缩后的地址
     *
     * @param isOrigin true 原图
     */
    public static void handleImage(String[] paths, boolean isSupportGif, boolean isOrigin, ApiCallback<List<PictureVo>> callback) {
        // An empty array gives a latch already at zero, and the callback receives an empty list.
        int count = paths.length;
        // Results go into their input index, so the list handed to the callback keeps the input
        // order.
        PictureVo[] vos = new PictureVo[count];
        CountDownLatch latch = new CountDownLatch(count);
        AsyncTask.start(() -> {
            try {
                latch.await();
                Freeza.getInstance().getHandler().post(() -> {
                    List<PictureVo> pictures = new ArrayList<>();
                    // Failed items are left null and dropped here. Example: with three paths where
                    // the second fails, the callback gets [vo0, vo2].
                    for (PictureVo vo : vos) {
                        if (vo != null) {
                            pictures.add(vo);
                        }
                    }

                    callback.onDataReceived(pictures);
                });
            } catch (InterruptedException e) {
            }
        });
        for (int i = 0; i < count; i++) {
            final int index = i;
            AsyncTask.start(() -> {
                PictureVo vo = null;
                boolean isGif = false;
                if (!TextUtils.isEmpty(paths[index])) {
                    // Without GIF support every file becomes a compressed thumbnail, and
                    // `isOrigin` has no effect.
                    if (isSupportGif) {
                        String type = FileUtils.getMimeType(paths[index]);
                        if (!TextUtils.isEmpty(type) && "image/gif".equals(type.toLowerCase())) {
                            isGif = true;
                            vo = PictureUtil.getGif(ApplicationContext.getInstance(), paths[index]);
                        } else if (isOrigin) {
                            vo = PictureUtil.compressAndRotateToBitmapOriginFile(ApplicationContext.getInstance(), paths[index]);
                        } else {
                            vo = PictureUtil.compressAndRotateToBitmapThumbFile(ApplicationContext.getInstance(), paths[index]);
                        }

                    } else {
                        // An empty path skips this whole block, leaving `vo` null, and the index
                        // is dropped from the result.
                        vo = PictureUtil.compressAndRotateToBitmapThumbFile(ApplicationContext.getInstance(), paths[index]);
                    }
                }

                if (vo != null) {
                    if (isGif) {
                        // A GIF is copied, not compressed, so its copy also serves as the origin
                        // path.
                        vo.setOriginPath(vo.getPath());
                    } else {
                        // For every non-GIF picture, the origin path is the path the caller passed
                        // in.
                        vo.setOriginPath(paths[index]);
                    }
                    vos[index] = vo;
                }
                latch.countDown();
            });
        }
    }

    //将修改后的照片的路径 （exif里面有图片信息）
    public static void handleImageFromWeb(String[] files, boolean isOrigin, ExifInterface[] exif, ApiCallback<List<String>> callback) {
        // Returns Base64 strings of the pictures, in input order, with failed items left out.
        int count = files.length;
        // Indexed results keep the input order even though the tasks finish in any order.
        String[] results = new String[count];
        CountDownLatch latch = new CountDownLatch(count);
        AsyncTask.start(() -> {
            try {
                latch.await();
                Freeza.getInstance().getHandler().post(() -> {
                    List<String> base64List = new ArrayList<>();
                    for (String base64 : results) {
                        if (!TextUtils.isEmpty(base64)) {
                            base64List.add(base64);
                        }
                    }

                    callback.onDataReceived(base64List);
                });
            } catch (InterruptedException e) {
            }
        });
        for (int i = 0; i < count; i++) {
            final int index = i;
            AsyncTask.start(() -> {
                // In origin mode the file's raw bytes are encoded, and no EXIF copying is needed.
                if (isOrigin) {
                    byte[] bytes = FileUtils.getFileBytes(files[index]);
                    if (bytes != null) {
                        String result = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        if (!TextUtils.isEmpty(result)) {
                            results[index] = result;
                        }
                    }
                } else {
                    PictureVo vo = null;
                    if (!TextUtils.isEmpty(files[index])) {
                        vo = PictureUtil.compressAndRotateToBitmapThumbFile(ApplicationContext.getInstance(), files[index]);
                    }
                    if (vo != null) {
                        File file = new File(vo.getPath());
                        // `exif` may be null, shorter than `files`, or hold null entries. Each
                        // case skips the copy for that index.
                        if (exif != null && index < exif.length && exif[index] != null) {
                            ExifInterface _exif;
                            try {
                                // The EXIF data is copied onto the compressed file before its
                                // bytes are read, so the Base64 string includes the copied tags.
                                _exif = new ExifInterface(vo.getPath());
                                setExifStringInfo(exif[index], _exif);
                                _exif.saveAttributes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                        // Reads the file back after `saveAttributes`. Reading `vo` in memory would
                        // miss the EXIF that was just written.
                        byte[] bytes = FileUtils.getFileBytes(file.getAbsolutePath());
                        if (bytes != null) {
                            String result = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            if (!TextUtils.isEmpty(result)) {
                                results[index] = result;
                            }
                        }
                    }
                }

                latch.countDown();
            });
        }
    }

    //将修改后的照片的路径 （exif里面有图片信息）
    public static void handleImageFromWeb(String[] files, ExifInterface[] exif, ApiCallback<List<ImgModel>> callback) {
        int count = files.length;
        // A synchronized list, because several tasks add to it at the same time.
        final List<ImgModel> imageList = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch latch = new CountDownLatch(count);
        AsyncTask.start(() -> {
            try {
                latch.await();
                Freeza.getInstance().getHandler().post(() -> callback.onDataReceived(imageList));
            } catch (InterruptedException e) {
            }
        });
        for (int i = 0; i < count; i++) {
            final int index = i;
            // Several tasks add to imageList at once, so the output order follows completion
            // order, not input order.
            AsyncTask.start(() -> {
                PictureVo vo = null;
                if (!TextUtils.isEmpty(files[index])) {
                    vo = PictureUtil.compressAndRotateToBitmapThumbFile(ApplicationContext.getInstance(), files[index]);
                }

                if (vo != null) {
                    ImgModel model = new ImgModel();
                    model.setPath(vo.getPath());
                    File file = new File(vo.getPath());
                    // Size is the compressed file's length in bytes, stored as a decimal string.
                    model.setSize("" + file.length());
                    model.setName(file.getName());
                    // The same EXIF copy as the String-list version, done before the bytes are
                    // read so the Base64 string carries the copied tags.
                    if (exif != null && index < exif.length && exif[index] != null) {
                        ExifInterface _exif;
                        try {
                            _exif = new ExifInterface(vo.getPath());
                            setExifStringInfo(exif[index], _exif);
                            _exif.saveAttributes();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    byte[] bytes = FileUtils.getFileBytes(file.getAbsolutePath());
                    if (bytes != null) {
                        String result = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        if (!TextUtils.isEmpty(result))
                            model.setBase64(result);
                    }
                    // Added only when compression succeeded. A model may still lack Base64 data if
                    // the bytes could not be read.
                    imageList.add(model);
                }


                latch.countDown();
            });
        }
    }

    /**
     * Copies a fixed list of orientation, exposure, camera, date, author and GPS tags from the
     * source onto the target. Nothing is written to disk until the caller calls `saveAttributes`
     * on the target.
     */
    private static void setExifStringInfo(ExifInterface exif, ExifInterface _exif) {
        // Orientation is copied first. Without it, a compressed copy of a rotated photo could be
        // shown at the wrong angle.
        _exif.setAttribute(ExifInterface.TAG_ORIENTATION, exif.getAttribute(ExifInterface.TAG_ORIENTATION));

        _exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        _exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        _exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
        _exif.setAttribute(ExifInterface.TAG_F_NUMBER, exif.getAttribute(ExifInterface.TAG_F_NUMBER));
        _exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
        _exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, exif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
        _exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, exif.getAttribute(ExifInterface.TAG_SUBSEC_TIME));
        _exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG, exif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG));
        _exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG, exif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG));
        _exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
        _exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
        _exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        _exif.setAttribute(ExifInterface.TAG_MAKE, exif.getAttribute(ExifInterface.TAG_MAKE));
        _exif.setAttribute(ExifInterface.TAG_MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
        _exif.setAttribute(ExifInterface.TAG_DATETIME, exif.getAttribute(ExifInterface.TAG_DATETIME));
        _exif.setAttribute(ExifInterface.TAG_ARTIST, exif.getAttribute(ExifInterface.TAG_ARTIST));
        _exif.setAttribute(ExifInterface.TAG_COPYRIGHT, exif.getAttribute(ExifInterface.TAG_COPYRIGHT));
        _exif.setAttribute(ExifInterface.TAG_EXIF_VERSION, exif.getAttribute(ExifInterface.TAG_EXIF_VERSION));
        _exif.setAttribute(ExifInterface.TAG_FLASH, exif.getAttribute(ExifInterface.TAG_FLASH));
        _exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
        _exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
        _exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        _exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        _exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        _exif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE, exif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE));
        _exif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF));
        _exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        _exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        _exif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE, exif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE));
        _exif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF));
        _exif.setAttribute(ExifInterface.TAG_USER_COMMENT, exif.getAttribute(ExifInterface.TAG_USER_COMMENT));

    }


    /**
     * Returns the first number field containing num, in a fixed priority order, then digit-only
     * custom fields. Returns "" when none match.
     */
    public static String getDisplayNum(UserVo user, String num) {
        // Uses `contains`, not `equals`, so a search for "123" returns "13812345678". An empty
        // `num` matches the first non-null field.
        if (user.mobile != null && user.mobile.contains(num)) {
            return user.mobile;
        } else if (user.homePhone != null && user.homePhone.contains(num)) {
            return user.homePhone;
        } else if (user.virtualCellPhone != null && user.virtualCellPhone.contains(num)) {
            return user.virtualCellPhone;
        } else if (user.workPhone != null && user.workPhone.contains(num)) {
            return user.workPhone;
        } else if (user.workPhone2 != null && user.workPhone2.contains(num)) {
            return user.workPhone2;
        } else if (user.shortNum != null && user.shortNum.contains(num)) {
            return user.shortNum;
        } else if (user.shortNum2 != null && user.shortNum2.contains(num)) {
            return user.shortNum2;
        } else {
            // Custom fields are a JSON object of strings. Only values made entirely of digits are
            // considered, so "ext 12" is skipped even when it contains `num`.
            if (!TextUtils.isEmpty(user.customField)) {
                try {
                    Gson gson = new Gson();
                    LinkedHashMap<String, String> map = gson.fromJson(user.customField, new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType());
                    if (map != null && map.size() > 0) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            // `LinkedHashMap` keeps the JSON field order, so the first matching
                            // custom field wins. A parse error is swallowed and "" is returned.
                            if (!TextUtils.isEmpty(entry.getValue()) && TextUtils.isDigitsOnly(entry.getValue()) && entry.getValue().contains(num)) {
                                return entry.getValue();
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        }

        return "";
    }

    /**
     * An existing file is returned without downloading. On failure the method returns "".
     */
    public static String download(String urlString, String filename) {

        // `filename` is a full path. Its existing parent folders are created before the download.
        File file = new File(filename);
        if (file.exists()) {
            return filename;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An empty URL returns "" without any network access.
        if (!TextUtils.isEmpty(urlString)) {
            // Blocking I/O on the calling thread. On the Android main thread this throws
            // `NetworkOnMainThreadException`, caught below, and "" is returned.
            try {
                // 构造URL
                URL url = new URL(urlString);
                // 打开连接
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                //输入流
                InputStream is = con.getInputStream();
                //输出的文件流
                OutputStream os = new FileOutputStream(file);
                //1K的数据缓冲
                byte[] bs = new byte[1024];
                //读取到的数据长度
                int len;
                //开始读取
                while ((len = is.read(bs)) > 0) {
                    os.write(bs, 0, len);
                }
                //完毕，关闭所有链接
                is.close();
                os.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * `isOrignal` picks the signed original URL; otherwise the thumbnail URL with `fileType`=0. An
     * empty path returns without touching the view.
     */
    public static void setPicture(String path, boolean isOrignal, SimpleDraweeView view, boolean useGif) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = null;
        // Both paths go through the signing helpers, so only native http URLs change; local and
        // foreign paths are used as given.
        if (isOrignal) {
            uri = Uri.parse(AppCommonUtils.getHttpUrl(path));

        } else {
            uri = Uri.parse(AppCommonUtils.getThumbleUrl(path));
        }

        // The placeholder shows while the request loads.
        view.getHierarchy().setPlaceholderImage(com.belrebex.base.R.drawable.chat_picture_holder);

        ImageRequest imageRequest;
        // setForceStaticImage decodes only the first frame of an animated image.
        if (!useGif) {
            ImageDecodeOptionsBuilder builder = new ImageDecodeOptionsBuilder();
            builder.setForceStaticImage(true);
            ImageDecodeOptions options = builder.build();
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(options)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
        } else {
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        }

        // Animations play automatically only when `useGif` is true. Otherwise the request already
        // forces a static image.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(useGif)
                .build();
        view.setController(controller);
    }

    /**
     * Sorts by pinyin initial and moves the current organisation to the front.
     */
    public static List<OrgAndBranchVO> sort(List<OrgAndBranchVO> list) {
        return sortByPYForOrgAndBranchVO(list);
    }

    /**
     * 按拼音首字母排序，当前组织排在最前
     */
    private static List<OrgAndBranchVO> sortByPYForOrgAndBranchVO(List<OrgAndBranchVO> list) {
        // Sorts by the first pinyin letter only, then moves the saved current organisation to the
        // front.
        if (list == null || list.isEmpty() || list.size() <= 1) {
            return list;
        }

        try {
            List<Pair<String, OrgAndBranchVO>> pairList = new ArrayList<>();
            for (OrgAndBranchVO vo : list) {
                // A null or empty pinyin makes `charAt(0)` throw in the comparator. The catch then
                // returns the input list unsorted.
                String name = vo.organizationVo.getPinyin();
                Pair<String, OrgAndBranchVO> pair = new Pair<>(name, vo);

                pairList.add(pair);
            }

            Collections.sort(pairList, new Comparator<Pair<String, OrgAndBranchVO>>() {
                @Override
                public int compare(Pair<String, OrgAndBranchVO> lhs,
                                   Pair<String, OrgAndBranchVO> rhs) {
                    // Only the first character is compared, so names with the same initial keep
                    // their relative order, since Collections.sort is stable.
                    return lhs.first.toLowerCase().charAt(0) - rhs.first.toLowerCase().charAt(0);
                }
            });

            // The current organisation comes from the "current_orgid" preference. A value of 0
            // means no organisation is moved.
            long orgId = SharePrefsManager.getInstance().getLong("current_orgid");

            // Returns a `CopyOnWriteArrayList`, not the caller's list, so the input list is left
            // untouched.
            List<OrgAndBranchVO> currentList = new CopyOnWriteArrayList<>();
            for (Pair<String, OrgAndBranchVO> pair : pairList) {
                // Each match is inserted at index 0. If several entries carry that id, the last
                // one in sorted order ends up first.
                if (orgId != 0 && orgId == pair.second.organizationVo.getId()) {
                    currentList.add(0, pair.second);
                } else {
                    currentList.add(pair.second);
                }
            }

            return currentList;
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any error, the original list is returned unchanged.
            return list;
        }
    }

    /**
     * Same first-letter sort as `sortByPYForOrgAndBranchVO`, without moving any organisation to
     * the front.
     */
    public static List<OrganizationVo> sortByPY(List<OrganizationVo> list) {
        if (list == null || list.isEmpty() || list.size() <= 1) {
            return list;
        }

        try {
            List<Pair<String, OrganizationVo>> pairList = new ArrayList<>();
            for (OrganizationVo vo : list) {
                String name = vo.pinyin;
                Pair<String, OrganizationVo> pair = new Pair<>(name, vo);

                pairList.add(pair);
            }

            Collections.sort(pairList, new Comparator<Pair<String, OrganizationVo>>() {
                @Override
                public int compare(Pair<String, OrganizationVo> lhs,
                                   Pair<String, OrganizationVo> rhs) {
                    // Subtracting the two `char` values gives their order, for example 'a' minus
                    // 'c' is negative, so "a…" comes first.
                    return lhs.first.toLowerCase().charAt(0) - rhs.first.toLowerCase().charAt(0);
                }
            });

            List<OrganizationVo> currentList = new CopyOnWriteArrayList<>();
            for (Pair<String, OrganizationVo> pair : pairList) {
                currentList.add(pair.second);
            }

            return currentList;
        } catch (Exception ex) {
            ex.printStackTrace();
            return list;
        }
    }

    /**
     * Sorts the caller's list in place by full pinyin, case-insensitive. Unlike `sortByPY`, the
     * whole string is compared, not only the first letter.
     */
    public static void sortByPinYin(List<OrganizationVo> organizations) {
        try {
            if (organizations != null && !organizations.isEmpty()
                    && organizations.size() > 1) {
                // Errors are printed and the list may be left partly sorted; nothing is thrown.
                Collections.sort(organizations, (lhs, rhs) -> {
                    // Entries with empty pinyin go to the end.
                    if (TextUtils.isEmpty(lhs.pinyin)) {
                        return 1;
                    } else if (TextUtils.isEmpty(rhs.pinyin)) {
                        return -1;
                    } else
                        return lhs.pinyin.toLowerCase().compareTo(rhs.pinyin.toLowerCase());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the name into `join_group_name`.
     */
    public static String getJoinGroupName(Context context, String name) {
        return context.getString(com.belrebex.base.R.string.join_group_name, name);
    }

    public static String getJoinGroupPersonName(Context context, String name) {
        return context.getString(com.belrebex.base.R.string.join_group_person_name, name);
    }

    /**
     * When an inviter name is present, the three-name message is used. Otherwise the text names
     * only the joiner and the group.
     */
    public static String getJoinGroupMessage(JoinGroupEntity entity) {
        if (!TextUtils.isEmpty(entity.getSrcName())) {
            return ApplicationContext.getInstance().getString(com.belrebex.base.R.string.join_group_msg2, entity.getSrcName(), entity.getName(), entity.getGroupName());
        } else {
            return ApplicationContext.getInstance().getString(com.belrebex.base.R.string.join_group_msg1, entity.getName(), entity.getGroupName());
        }
    }

    /**
     * Measures one adapter row without laying out the list, for example to size the list to its
     * content. Out-of-range positions give 0.
     */
    public static int getListItemHeight(ListView listView, int position) {
        int height = 0;

        // A null adapter or an out-of-range position gives 0. The upper bound adds the header
        // count to the adapter count.
        if (listView.getAdapter() == null
                || position < 0
                || position >= listView.getAdapter().getCount() + listView.getHeaderViewsCount()) {
            return height;
        }
        View childView = null;
        try {
            // The row is created without a `convertView` or parent. An adapter that needs a parent
            // may throw, which gives 0.
            childView = listView.getAdapter().getView(position, null, null);
        } catch (Exception ignored) {
        }

        if (childView != null) {
            AbsListView.LayoutParams p = (android.widget.AbsListView.LayoutParams)
                    childView.getLayoutParams();
            // A row without layout params gets match-width, wrap-height params so it can be
            // measured.
            if (p == null) {
                p = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                childView.setLayoutParams(p);
            }
            int w = ViewGroup.getChildMeasureSpec(0, p.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fixed positive height is measured exactly. Otherwise the height is unspecified, so
            // the row reports its natural content height.
            int h = p.height > 0 ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            childView.measure(w, h);
            height = childView.getMeasuredHeight();
        }

        return height;
    }

    /**
     * A resize is requested only when both sizes are positive, to decode a smaller bitmap for
     * small views. Reusing the old controller lets Fresco keep the current image while the new one
     * loads.
     */
    public static void setDraweeViewUri(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Either size at 0 or below decodes the image at full size.
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        // Tapping a failed image retries the request.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setTapToRetryEnabled(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    /**
     * Decodes a QR code from the bitmap's pixels, with a UTF-8 hint for the text. Returns null
     * when no code is found.
     */
    public static Result parseQRcodeBitmap(Bitmap bitmap) {
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // One int per pixel. A 1000×1000 bitmap needs a million ints, about 4 MB.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // When no QR code is found, `decode` throws. The exception is printed and null is
            // returned.
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result means no QR code could be read; callers must check it.
        return result;
    }

    /**
     * A confirm dialog that opens the system app-settings list. `listener` runs when the dialog is
     * dismissed.
     */
    public static void handleNoPermision(final Activity context, String tips, DialogInterface.OnDismissListener listener) {
        CommonDialog dlg = new CommonDialog(context, new com.belrebex.base.core.widget.dialog.CommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    // An explicit activity in the system settings package. Devices without it
                    // throw, and the empty catch leaves the user on the dialog.
                    intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        dlg.setTitle(context.getString(com.belrebex.base.R.string.permission_get), tips);
        dlg.show();
        // The dismiss listener is set after `show()`, which still works, because dismissal happens
        // later.
        if (listener != null) {
            dlg.setOnDismissListener(listener);
        }
    }

    /**
     * Each Android version needs a different intent to reach this app's notification settings.
     */
    public static void openNotifyPermission(Activity activity) {
        try {
            Intent intent = new Intent();

            // From Android O on, the package goes in the `android.provider.extra.APP_PACKAGE`
            // extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Before O, the same action takes the "app_package" and "app_uid" extras.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else {
                // Older versions have no notification screen, so the app-details screen opens
                // instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }

            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A dialog that cannot be cancelled and leads to the location settings screen.
     */
    public static void handleNoLocation(final Activity activity) {
        CommonDialog dlg = new CommonDialog(activity, new com.belrebex.base.core.widget.dialog.CommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                }
            }
        });
        // The user cannot dismiss it with the back key; only its buttons close it.
        dlg.setCancelable(false);
        dlg.setTitle(activity.getString(com.belrebex.base.R.string.open_location_permission));
        if (!dlg.isShowing()) {
            dlg.show();
        }
    }

    /**
     * Cids in 10001..19999 are message-box conversations, apart from the listed exclusions. Cids
     * that are not numbers give false.
     */
    public static boolean isMessageBoxCid(String cid) {
        try {
            long lcid = Long.valueOf(cid);
            if (lcid > 10000 && lcid < 20000 && lcid != 12000 && lcid != 19999 && lcid != 11101 && lcid != 10104 && lcid != 10003) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Exact string matches for six cids. `cid` must not be null, because `equals` is called on it.
     */
    public static boolean isMessageBoxNative(String cid) {
        if (cid.equals("10100")
                || cid.equals("10102")
                || cid.equals("10109")
                || cid.equals("10107")
                || cid.equals("10115")
                || cid.equals("10103")) {
            return true;
        }

        return false;
    }

    /**
     * 消息中带碧哒标识时，去弹碧哒弹窗
     *
     * @param messageVos
     */
    public static void showBida(List<MessageVo> messageVos, int companyId) {
        // A null or empty list returns before the preferences are read.
        if (messageVos == null || messageVos.size() == 0) {
            return;
        }

        // The ids already shown are stored as a JSON list of longs under "has_show_bida_mid".
        String ids = SharePrefsManager.getInstance().getString("has_show_bida_mid");
        List<Long> showIds = null;
        if (!TextUtils.isEmpty(ids)) {
            showIds = Jsons.fromJson(ids, new TypeToken<List<Long>>() {
            }.getType());
        }

        for (MessageVo vo : messageVos) {
            //是自己发的消息，不弹窗
            if (!TextUtils.isEmpty(vo.sendId) && vo.sendId.equals(AccountManager.getInstance().getUserId())) {
                continue;
            }
            // A message is added only if its id is not already in the shown list.
            boolean isShow = false;

            if (showIds != null) {
                for (Long mid : showIds) {
                    if (mid == vo.messageId) {
                        isShow = true;
                        break;
                    }
                }
            }

            if (!isShow) {
                // Example: message 55 from company 3 is stored as "55_3".
                bidaMap.put(vo.messageId + "_" + companyId, vo);
            }
        }

        // In the background, the whole map is saved as JSON so it can be restored later.
        if (!CommonUtils.isApplicationRunningForeground(ApplicationContext.getInstance())) {
            //程序是后台
            SharePrefsManager.getInstance().putString("show_bida_dialog", Jsons.toJson((Object) bidaMap));
        } else {
            // In the foreground with a current activity, only the map is updated. This list
            // overload posts no event.
            Activity activity = MyActivityManager.getInstance().getCurrentActivity();

            if (activity == null) {
                SharePrefsManager.getInstance().putString("show_bida_dialog", Jsons.toJson((Object) bidaMap));
            }

        }

    }

    /**
     * Single-message form. In the foreground with an activity, it also posts `EventShowBida` so
     * the screen can show the alert.
     */
    public static void showBida(MessageVo messageVo, int companyId) {
        //是自己发的消息，不弹窗
        if (!TextUtils.isEmpty(messageVo.sendId) && messageVo.sendId.equals(AccountManager.getInstance().getUserId())) {
            return;
        }
        String ids = SharePrefsManager.getInstance().getString("has_show_bida_mid");
        if (!TextUtils.isEmpty(ids)) {
            List<Long> showIds = Jsons.fromJson(ids, new TypeToken<List<Long>>() {
            }.getType());
            if (showIds != null) {
                for (Long mid : showIds) {
                    if (mid == messageVo.messageId) {
                        return;
                    }
                }
            }
        }

        // Added after the own-message and shown-id checks. A message already in the map is
        // overwritten with the newer object.
        bidaMap.put(messageVo.messageId + "_" + companyId, messageVo);
        if (!CommonUtils.isApplicationRunningForeground(ApplicationContext.getInstance())) {
            //程序是后台
            SharePrefsManager.getInstance().putString("show_bida_dialog", Jsons.toJson((Object) bidaMap));
        } else {
            Activity activity = MyActivityManager.getInstance().getCurrentActivity();

            if (activity == null) {
                SharePrefsManager.getInstance().putString("show_bida_dialog", Jsons.toJson((Object) bidaMap));
            } else {
                // The event carries no data. Subscribers read the pending messages from `bidaMap`.
                EventBus.getDefault().post(new EventShowBida());
            }

        }

    }

    /**
     * Falls back to the saved queue, for example after the process restarts, and loads it into
     * memory.
     */
    public static boolean hasShowBida() {
        if (bidaMap.size() > 0) {
            return true;
        }

        // The saved copy is read only when the in-memory map is empty, for example after the
        // process has restarted.
        String bidaMidStr = SharePrefsManager.getInstance().getString("show_bida_dialog");
        if (!TextUtils.isEmpty(bidaMidStr)) {
            TreeMap<String, MessageVo> temp = Jsons.fromJson(bidaMidStr, new TypeToken<TreeMap<String, MessageVo>>() {
            }.getType());
            if (temp != null && temp.size() > 0) {
                // Replaces the static map with the restored one, so `clearBida` later moves these
                // ids to the shown list.
                bidaMap = temp;
                return true;
            }
        }

        return false;
    }

    /**
     * Records the shown message ids so they are not alerted again, then empties both the memory
     * and saved queues.
     */
    public static void clearBida() {

        if (bidaMap.size() > 0) {

            String ids = SharePrefsManager.getInstance().getString("has_show_bida_mid");
            List<Long> showIds = null;
            if (!TextUtils.isEmpty(ids)) {
                showIds = Jsons.fromJson(ids, new TypeToken<List<Long>>() {
                }.getType());
            }

            if (showIds == null) {
                showIds = new ArrayList<>();
            }

            // Every pending message id is appended. An id already in the list is added again, so
            // the stored list can hold repeats.
            for (MessageVo messageVo : bidaMap.values()) {
                showIds.add(messageVo.messageId);
            }

            SharePrefsManager.getInstance().putString("has_show_bida_mid", Jsons.toJson(showIds));
            bidaMap.clear();
        }

        // Cleared even when the map was empty, so a saved copy cannot bring old alerts back.
        SharePrefsManager.getInstance().putString("show_bida_dialog", "");
    }


    /**
     * Appends each new notice to the saved list and posts `EventShowChangePhone`.
     */
    public static void showChangePhone(List<NewSystemMessageVo> messageVos) {
        String ids = SharePrefsManager.getInstance().getString("has_show_change_phone");
        List<Long> showIds = null;
        if (!TextUtils.isEmpty(ids)) {
            showIds = Jsons.fromJson(ids, new TypeToken<List<Long>>() {
            }.getType());
        }

        // Pending notices are kept as JSON under "show_change_phone". Earlier unread ones stay in
        // the list.
        String chaneJson = SharePrefsManager.getInstance().getString("show_change_phone");
        List<NewSystemVo> changePhoneList = null;
        if (!TextUtils.isEmpty(chaneJson)) {
            changePhoneList = Jsons.fromJson(chaneJson, new TypeToken<List<NewSystemVo>>() {
            }.getType());
        }

        if (changePhoneList == null) {
            changePhoneList = new ArrayList<>();
        }
        for (NewSystemMessageVo messageVo : messageVos) {
            // Ids listed under "has_show_change_phone" are skipped.
            if (showIds != null && showIds.contains(messageVo.messageId)) {
                continue;
            }

            changePhoneList.add(messageVo.systemVo);
        }

        SharePrefsManager.getInstance().putString("show_change_phone", Jsons.toJson(changePhoneList));
        // The event is posted even when every message was skipped and nothing new was added.
        EventBus.getDefault().post(new EventShowChangePhone());
    }

    /**
     * Single-message form of `showChangePhone`, with the same keys and event.
     */
    public static void showChangePhone(NewSystemMessageVo messageVo) {

        String ids = SharePrefsManager.getInstance().getString("has_show_change_phone");
        List<Long> showIds = null;
        if (!TextUtils.isEmpty(ids)) {
            showIds = Jsons.fromJson(ids, new TypeToken<List<Long>>() {
            }.getType());
        }

        // A shown id returns before the event is posted.
        if (showIds != null && showIds.contains(messageVo.messageId)) {
            return;
        }

        String chaneJson = SharePrefsManager.getInstance().getString("show_change_phone");
        List<NewSystemVo> changePhoneList = null;
        if (!TextUtils.isEmpty(chaneJson)) {
            changePhoneList = Jsons.fromJson(chaneJson, new TypeToken<List<NewSystemVo>>() {
            }.getType());
        }

        if (changePhoneList == null) {
            changePhoneList = new ArrayList<>();
        }

        // Appended at the end, so `getShowChangePhone` returns it as the newest.
        changePhoneList.add(messageVo.systemVo);
        SharePrefsManager.getInstance().putString("show_change_phone", Jsons.toJson(changePhoneList));
        EventBus.getDefault().post(new EventShowChangePhone());
    }

    /**
     * Returns only the newest pending item and clears the whole saved list.
     */
    public static NewSystemVo getShowChangePhone() {
        String chaneJson = SharePrefsManager.getInstance().getString("show_change_phone");
        List<NewSystemVo> changePhoneList = null;
        if (!TextUtils.isEmpty(chaneJson)) {
            changePhoneList = Jsons.fromJson(chaneJson, new TypeToken<List<NewSystemVo>>() {
            }.getType());
        }

        if (changePhoneList != null && changePhoneList.size() > 0) {
            // The last element is the most recently added. The rest are dropped when the saved
            // list is cleared.
            NewSystemVo vo = changePhoneList.get(changePhoneList.size() - 1);
            SharePrefsManager.getInstance().putString("show_change_phone", "");
            return vo;
        }

        return null;
    }

    /**
     * 跳转到设置-应用-应用详情界面。
     *
     * @param context
     */
    public static void jumpPermission(Context context) {
        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri mUri = Uri.parse("package:" + "com.galsania.yiyang");
        mIntent.setData(mUri);
        context.startActivity(mIntent);
    }

    /**
     * Example: "notice" in organisation 42 gives "notice_42", which keeps one organisation's
     * settings apart from another's.
     */
    public static String getSpKeyByOrg(String orgSpKey) {
        return orgSpKey + "_" + AccountManager.getInstance().getCurrentOrgId();
    }

    /**
     * 添加员工对话框
     */
    public static void addPeople(final Context context, final long orgId, final long branchId, final String branchName) {


        // Three choices: manual entry, by phone, and from contacts. Their order matches the
        // positions in the switch below.
        String[] strs = new String[]{context.getString(com.belrebex.uban.R.string.add_user_by_input), context.getString(com.belrebex.uban.R.string.add_user_by_phone), context.getString(com.belrebex.base.R.string.add_user_by_contacts)};

        // Stored in the static field, which the listener reads on click.
        listDialog = new ListDialog(context, strs);
        listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 1 and 2 open the same selector with different numeric arguments.
                switch (position) {
                    case 0:
                        AddUserActivity.startActivity(context, orgId, branchId, branchName);
                        break;
                    case 1:

                        SelectPersonActivity.starForAddUser(context, 20, 1024, 50, 1, 4, orgId, branchId, branchName);
                        break;
                    case 2:
                        SelectPersonActivity.starForAddUser(context, 20, 2, 50, 1, 17, orgId, branchId, branchName);
                        break;
                    default:
                        break;
                }
                // Closes the dialog after any choice, including unknown positions.
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }


    /**
     * Returns the day of the month from the server time, as a string: the 5th gives "5".
     */
    public static String getTodayNum() {
        // The calendar uses the time zone `TimeUtils` sets as default, not necessarily the
        // device's zone.
        Calendar calendar = TimeUtils.getCalByDefTZ();
        calendar.setTimeInMillis(AccountManager.getInstance().getNowTime());
        int num = calendar.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(num);
    }


    /**
     * The two parts get separate colours and optional click handlers. A transparent highlight
     * hides the press flash.
     */
    public static void setTextClickableSpan(Context context, TextView targetView, String str1, @ColorRes int res1,
                                            String str2, @ColorRes int res2, ClickableSpan clickableSpan1, ClickableSpan clickableSpan2) {
        // A null view or text part returns without changing the view.
        if (targetView == null || str1 == null || str2 == null) {
            return;
        }
        String txt = str1 + str2;
        SpannableString spannableString = new SpannableString(txt);
        // Example: str1 "Agree " and str2 "Terms" colour 0..6 with `res1` and 6..11 with `res2`.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, res1)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, res2)), str1.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (clickableSpan1 != null) {
            spannableString.setSpan(clickableSpan1, 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableSpan2 != null) {
            spannableString.setSpan(clickableSpan2, str1.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        targetView.setText(spannableString);
        // `ClickableSpan` receives taps only when the view uses a `LinkMovementMethod`.
        targetView.setMovementMethod(LinkMovementMethod.getInstance());
        targetView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Hands the item's action string to `CommonRedirectActivity`.
     */
    public static void clickPortalItem(Context context, ItemDTOVo vo) {
        CommonRedirectActivity.startActivity(context, vo.getAction());
    }

    /**
     * Forwards with an empty extra parameter.
     */
    public static void startApp(Context context, long appId) {
        startApp(context, appId, "");
    }

    /**
     * Looks the app up in the current organisation's function table.
     */
    public static void startApp(Context context, long appId, String extraParam) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, orgId);
        FunctionDetail detail = null;
        // When the app is not in the table, it is tried as a built-in screen, with `extraParam` as
        // the action. A toast appears only when that also fails.
        if (entity == null) {
            LogUtil.releasePrint("FunctionDetail：not found appId:" + appId + ",orgId:" + orgId);
            // `appId` is turned into a decimal string for the built-in lookup.
            if (!startNative(context, appId + "", "", extraParam, null, 0)) {
                ToastUtil.show(context, "应用还未上架，请确认后重试");
            }
            return;
        } else {
            detail = FunctionMapper.INSTANCE.dbToVo(entity);
        }
        AppCommonUtils.startApp(context, detail, extraParam);
    }

    /**
     * Same as the three-argument version, except that mini programs with `params` open directly.
     */
    public static void startApp(Context context, long appId, String extraParam, String params) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, orgId);
        FunctionDetail detail = null;
        if (entity == null) {
            LogUtil.releasePrint("FunctionDetail：not found appId:" + appId + ",orgId:" + orgId);
            if (!startNative(context, appId + "", "", extraParam, null, 0)) {
                ToastUtil.show(context, "应用还未上架，请确认后重试");
            }
            return;
        } else {
            detail = FunctionMapper.INSTANCE.dbToVo(entity);
        }

        // Type 1 with params opens the mini program directly, passing those params.
        if (detail.getType() == 1 && !TextUtils.isEmpty(params)) {
            // The long `appId` is cast to int here. Ids above the int range wrap around.
            startMiniApp(context, (int) appId, extraParam, params, false);
            return;
        }

        AppCommonUtils.startApp(context, detail, extraParam);
    }

    /**
     * Shows the open control by default (`isShowOpen` true).
     */
    public static void startMiniApp(Context context, int appId, String content, String params, boolean isLight) {
        startMiniApp(context, appId, content, params, isLight, true);
    }

    /**
     * Opens a mini program from the current organisation's record, passing `params` and `content`
     * through unchanged.
     */
    public static void startMiniApp(Context context, int appId, String content, String params, boolean isLight, boolean isShowOpen) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, orgId);
        FunctionDetail detail = null;
        if (entity == null) {
            LogUtil.releasePrint("FunctionDetail：not found appId:" + appId + ",orgId:" + orgId);
            if (!startNative(context, appId + "", "", content, null, 0)) {
                ToastUtil.show(context, "应用还未上架，请确认后重试");
            }
            return;
        } else {
            detail = FunctionMapper.INSTANCE.dbToVo(entity);
        }

        // The small-app data comes from the local record, so the record must exist. A missing one
        // returns earlier.
        MiniAppActivity.startActivity(context, detail.getAppId(), detail.getAppName(), detail.getIconUrl(), detail.getSmallApp(), false, params, content, isShowOpen, isLight);

    }

    /**
     * Opens a trial build of a mini program. The download URL is the one the server gave for the
     * app.
     */
    public static void startExperienceMiniApp(Context context, SmallAppInfo smallApp, String content) {
        try {
            SmallAppVo smallAppVo = new SmallAppVo();
            // Any exception, including a null `smallApp`, is logged with the data and shown as a
            // toast.
            smallAppVo.setDownloadUrl(smallApp.getAppUrl());
            MiniAppActivity.startExperienceMiniApp(context, smallApp, smallAppVo, true, content);

        } catch (Exception e) {
            LogUtils.log("openExperienceMiniApp failed data:" + CommonUtils.toJson(smallApp));
            ToastUtil.show(context, "请求服务端错误，无法打开小程序体验版");
        }

    }

    /**
     * JSON form of the method above. A parse failure or a null result ends in the same toast.
     */
    public static void startExperienceMiniApp(Context context, String smallAppJson, String content) {
        try {
            // A null or invalid JSON string makes `smallApp` null, and the next line then throws
            // into the catch.
            SmallAppInfo smallApp = Jsons.fromJson(smallAppJson, SmallAppInfo.class);
            SmallAppVo smallAppVo = new SmallAppVo();
            smallAppVo.setDownloadUrl(smallApp.getAppUrl());
            MiniAppActivity.startExperienceMiniApp(context, smallApp, smallAppVo, true, content);

        } catch (Exception e) {
            LogUtils.log("openExperienceMiniApp failed data:" + smallAppJson);
            ToastUtil.show(context, "请求服务端错误，无法打开小程序体验版");
        }

    }


    /**
     * Builds a test `SmallAppInfo` locally instead of fetching one, and opens it in test mode.
     */
    public static void startCeshiExperienceMiniApp(Context context, int appId, String content) {
        String downUrl = "ceshi";
        try {
            SmallAppInfo smallApp = new SmallAppInfo();
            smallApp.setAppId(appId);
            smallApp.setAppName("开发测试专用");
            smallApp.setAppUrl(downUrl);
            smallApp.setVersion("0.0.1");
            smallApp.setIconUrl("http://203.0.113.10:41006/smallapp/fileManager/download?fileId=c8241595-1034-492d-88d9-7371b51897f3");
            SmallAppVo smallAppVo = new SmallAppVo();
            smallAppVo.setDownloadUrl(smallApp.getAppUrl());


            MiniAppActivity.startCeshiExperienceMiniApp(context, smallApp, smallAppVo, true, content);

        } catch (Exception e) {
            LogUtils.log("openCeshiExperienceMiniApp failed ");
            ToastUtil.show(context, "请求服务端错误，无法打开小程序体验版");
        }

    }

    /**
     * Type 3 records the click and opens its action directly. Every other type goes through the
     * three-argument overload, which also counts the click, so each launch is counted once.
     */
    public static void startApp(Context context, FunctionDetail detail) {

        // This path skips the `h5appid` addition and the fresh database lookup.
        if (detail.getType() == 3) {
            int count = SharePrefsManager.getInstance().getInt("function_click_count" + detail.getAppId());
            SharePrefsManager.getInstance().putInt("function_click_count" + detail.getAppId(), count + 1);
            CommonRedirectActivity.startActivity(context, detail.getAction());
            return;
        }

        AppCommonUtils.startApp(context, detail, "");
    }

    /**
     * Counts the click, then prefers the fresh database record over the passed detail, adding
     * h5appid to whichever action is used.
     */
    public static void startApp(Context context, FunctionDetail detail, String extraParam) {

        // Example: app 12 uses the preference key "function_click_count12". Each launch adds one
        // to it.
        int count = SharePrefsManager.getInstance().getInt("function_click_count" + detail.getAppId());
        SharePrefsManager.getInstance().putInt("function_click_count" + detail.getAppId(), count + 1);

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Re-reads the record, so a newer action or small app from the database wins over the
        // passed detail.
        FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(detail.getAppId(), orgId);
        FunctionDetail functionDetail = FunctionMapper.INSTANCE.dbToVo(entity);

        // `h5appid` is added only to the action that will be used: the fresh record's when it has
        // one, otherwise the passed detail's.
        if (functionDetail != null && !TextUtils.isEmpty(functionDetail.getAction())) {
            functionDetail.setAction(CommonUtils.addHttpParameter(functionDetail.getAction(), "h5appid", "" + functionDetail.getAppId()));
        } else if (detail != null && !TextUtils.isEmpty(detail.getAction())) {
            detail.setAction(CommonUtils.addHttpParameter(detail.getAction(), "h5appid", "" + detail.getAppId()));
        }

        // The switch reads the passed detail's type, even when the fresh record is used inside a
        // case.
        switch (detail.getType()) {
            case 1: //微应用
            case 3:
                // A fresh record that is a mini program with its small-app data opens directly.
                if (functionDetail != null && functionDetail.getSmallApp() != null && functionDetail.getType() == 1) {
                    MiniAppActivity.startActivityParam(context, functionDetail.getAppId(), functionDetail.getAppName(), functionDetail.getIconUrl(), functionDetail.getSmallApp(), extraParam);
                } else if (detail.getType() == 1) {
                    // Falls back to the passed detail when the fresh record cannot open it.
                    MiniAppActivity.startActivityParam(context, detail.getAppId(), detail.getAppName(), detail.getIconUrl(), detail.getSmallApp(), extraParam, detail.isShowHome());
                } else {
                    // For type 3 without mini-program data, the id is tried as a built-in screen
                    // first.
                    String action = "" + detail.getAppId();
                    if (!startNative(context, action, detail.getAppName(), extraParam, null, 0)) {
                        // A built-in app is not redirected when its action already refers to the
                        // same appid, since that would reopen the same entry.
                        if (!TextUtils.isEmpty(detail.getAction()) && !detail.getAction().contains("%22appid%22%3a%22" + detail.getAppId() + "%22%2c")) {
                            CommonRedirectActivity.startActivity(context, detail.getAction());
                        }
                    }

                }
                break;


            case 2://web
            case 4:
                // Web types prefer the fresh record's action.
                if (functionDetail != null && !TextUtils.isEmpty(functionDetail.getAction())) {
                    CommonRedirectActivity.startActivity(context, functionDetail.getAction());
                } else {
                    CommonRedirectActivity.startActivity(context, detail.getAction());
                }
                break;
            default:
                // Unknown types are handled like web types.
                if (functionDetail != null && !TextUtils.isEmpty(functionDetail.getAction())) {
                    CommonRedirectActivity.startActivity(context, functionDetail.getAction());
                } else {
                    CommonRedirectActivity.startActivity(context, detail.getAction());
                }
        }

    }

    /**
     * A null `smallApp` returns before any request is made.
     */
    public static void startMiniAppCard(Context context, SmallAppInfo smallApp) {
        if (smallApp == null) {
            return;
        }
        // Fetches the trial info for a fixed app id. The callback runs when the request succeeds.
        MiniAppDownloadManager.getExperienceByAppId(context, 25003, new com.belrebex.minisinglesdk.coreinterface.DefaultCallback<SmallAppInfo>(context) {
            @Override
            protected void onDataSuccess(SmallAppInfo smallAppInfo) {

                // Example: version "V", app "A" and symbol "S" give
                // "id=V&appId=A&componentSymbol=S". With no config, the symbol part is empty.
                String content = "id=" + smallApp.versionId + "&appId=" + smallApp.getAppId() + "&componentSymbol=" + (smallApp.getConfig() != null ? smallApp.getConfig().getComponentSymbol() : "");


                AppCommonUtils.startExperienceMiniApp(context, smallAppInfo, content);
            }
        });

    }

    /**
     * Looks up a string resource named "icon_font_" + `iconStr` in this package. `getIdentifier`
     * returns 0 when none exists.
     */
    public static int getIconfontByName(Context context, String iconStr) {
        int id = context.getResources().getIdentifier("icon_font_" + iconStr,
                "string", context.getPackageName());
        return id;
    }

    /**
     * 获取标签文案
     * @param subWorkType 类型名字
     * @param nodeName 分隔符
     */
    public static  String getTagString(String subWorkType,String nodeName){
        // Example: [{"name":"a"},{"name":""},{"name":"b"}] with "/" gives "a/b".
        if(!TextUtils.isEmpty(subWorkType)) {
            try {
                JSONArray jsonObject = new JSONArray(subWorkType);
                List<String> tags = new ArrayList<>();
                for(int i = 0; i < jsonObject.length(); i ++) {
                    // An element that is not an object throws `ClassCastException`, which the
                    // catch turns into "".
                    JSONObject item = (JSONObject) jsonObject.get(i);
                    String tag = item.optString("name", "");
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                    }
                }

                // A null `nodeName` makes `Joiner.on` throw, and "" is returned.
                return Joiner.on(nodeName).join(tags);
            } catch (Exception e) {

            }
        }

        return "";
    }

    /**
     * Compares classes by identity against the saved portal tab list. The list is read from
     * preferences on every call.
     */
    public static boolean containTab(Class<?> fragment) {
        List<AppMenuVo> menuVoList = SharePrefsManager.getInstance().getBean("portal_tree_vo_list", new TypeToken<List<AppMenuVo>>() {
        }.getType());
        if (CollectionsUtil.isNotEmpty(menuVoList)) {
            for (AppMenuVo vo : menuVoList) {
                // `==` is correct for `Class` objects, because each class has a single `Class`
                // instance per class loader.
                if (vo.getFragment() == fragment) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to `EmulatorCheckUtil`, which reports through `callback`.
     */
    public static boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        return EmulatorCheckUtil.getSingleInstance().readSysProperty(context, callback);
    }

    /**
     * 判断手机是否ROOT
     */
    public static boolean isRoot() {
        // `ro.secure` set to "0" counts as rooted at once. Otherwise the su file check decides.
        int secure = getroSecureProp();
        if (secure == 0) {
            return true;
        }
        return isSUExist();
    }

    /**
     * Returns 0 only when the property reads exactly "0". A missing property counts as 1.
     */
    private static int getroSecureProp() {
        int ret = 1;
        String roSecureObj = EmulatorCheckUtil.getSingleInstance().getMProperty("ro.secure");
        if (roSecureObj != null) {
            if ("0".equals(roSecureObj)) {
                ret = 0;
            } else {
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * True as soon as any of the listed su paths exists.
     */
    private static boolean isSUExist() {
        File file = null;
        final String[] kSuSearchPaths = {"/sbin/su", "/system/bin/su",
                "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String kSuSearchPath : kSuSearchPaths) {
            file = new File(kSuSearchPath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null `EditText` returns at once.
     */
    public static void disableCopyAndPaste(final EditText editText) {
        if (editText == null) {
            return;
        }

        // Applies only to activities where isBaas is true.
        if (editText.getContext() instanceof Activity && !CommonUtils.isBaas((Activity) editText.getContext())) {
            return;
        }
        // Any error while installing the listeners is printed and leaves the field as it was.
        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                // 设置长按文本监听
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the selection handles and menu do
                    // not appear.
                    return true;
                }
            });
            // Also marks the view as not long-clickable, on top of consuming long presses.
            editText.setLongClickable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Runs the reflection on every touch-down, so the editor's handle flags stay
                    // off even if the platform sets them again.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setInsertionDisabled(editText);
                    }
                    // Returning false lets the normal touch handling continue, so the field still
                    // takes focus and the keyboard.
                    return false;
                }
            });

            // The empty callback blocks the copy/paste menu, because a false from
            // `onCreateActionMode` stops the action mode from starting.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // False here cancels the selection action mode before it appears.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses reflection to turn off the cursor and selection handles, which the public API cannot
     * do.
     */
    private static void setInsertionDisabled(EditText editText) {
        try {
            // `mEditor` and the two controller flags are private framework fields.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            // The `Editor` class is loaded by name, because it is not public.
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);
        } catch (Exception e) {
            // If a field name differs on some Android version, the failure is printed and the
            // field keeps its handles.
            e.printStackTrace();
        }
    }

    /**
     * Uses the portal's brand colour when it parses, and otherwise the built-in brand colour.
     */
    public static int getBrandColor(Context context) {
        // The portal colour is used when present and parseable.
        if (!TextUtils.isEmpty(PortalCache.getInstance().getBrandColor())) {
            try {
                // `parseColor` accepts "#RRGGBB", "#AARRGGBB" or a colour name, for example
                // "#1A2B3C". Anything else throws `IllegalArgumentException`, which falls back to
                // `c_brand`.
                return Color.parseColor(PortalCache.getInstance().getBrandColor());
            } catch (Exception e) {
            }
        }
        return context.getResources().getColor(R.color.c_brand);
    }

    /**
     * Result of {@link #showToastForRequst}: whether the user granted the app access.
     */
    public interface RequestAuthListener {
        void onResult(boolean granted);
    }

    /**
     * The app (by its id) has no access yet: asks the user to grant it, and reports the answer.
     */
    public static void showToastForRequst(Activity activity, int appId, long orgId, RequestAuthListener listener) {
        // `listener` must not be null, because both result lambdas call it.
        MiniAuthorityActivity.startActivity(activity, appId, () -> listener.onResult(true), () -> listener.onResult(false));
    }

    /**
     * Forwards the name and ID card number to `BCStartVerifyManager`, which reports through
     * `bcveriCallBack`.
     */
    public static void startAuthentication(Context ctx, String realName, String idCard, BCVeriCallBack bcveriCallBack) {
        BCStartVerifyManager.getInstance().getIFVerifiedFromBack(ctx, realName, idCard, bcveriCallBack);
    }


    /**
     * The other SJD_ methods all call `MskApiTool.getApi()`, so `SJD_Init` is called first.
     */
    public static void SJD_Init(String appId, String appName, String baseUrl, String slotNo, String ver) {

        try {
            // An `ApiInitError` is printed and not rethrown.
            MskApiTool.init(new Config(appId, appName, baseUrl, slotNo, ver, ""));
        } catch (ApiInitError apiInitError) {
            apiInitError.printStackTrace();
        }

    }

    /**
     * Forwards the registration data unchanged.
     */
    public static void SJD_Regist(String cardNo, Context context, String eMail, String Mobile, String certName, String idCardNo, CallBack callBack) {

        // Each SJD_ wrapper passes its arguments unchanged to the method of `MskApiTool.getApi()`
        // with the same name. Results arrive through the callback, not as return values.
        MskApiTool.getApi().regist(cardNo, context, eMail, Mobile, certName, idCardNo, callBack);


    }

    public static void SJD_GetCert(String cardNo, Context context, CallBack<UserCertsModle> callBack) {
        MskApiTool.getApi().getCert(cardNo, context, callBack);

    }

    public static void SJD_ApplyCertSM2(String cardNo, Context context, DnInfo dnInfo, String csr, ApplyCertModle applyCertModle, CallBack<Boolean> callback) {

        MskApiTool.getApi().applyCertSM2(cardNo, context, dnInfo, csr, applyCertModle, callback);

    }

    public static void SJD_CertEncrypt(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callback) {

        MskApiTool.getApi().certEncrypt(cardNo, context, type, certSn, data, callback);

    }

    public static void SJD_CertDecode(String cardNo, Context context, KeyType type, String certSn, String cipher, CallBack<String> callback) {
        MskApiTool.getApi().certDecode(cardNo, context, type, certSn, cipher, callback);


    }

    public static void SJD_PriKeyEncrypt(String cardNo, Context context, KeyType type, byte[] data, CallBack<String> callback) {

        MskApiTool.getApi().priKeyEncrypt(cardNo, context, type, data, callback);

    }

    public static void SJD_PriKeyDecode(String cardNo, Context context, KeyType type, String certSn, String cipher, CallBack<String> callback) {

        MskApiTool.getApi().priKeyDecode(cardNo, context, type, certSn, cipher, callback);

    }

    public static void SJD_Sign(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callback) {


        MskApiTool.getApi().sign(cardNo, context, type, certSn, data, callback);

    }

    public static void SJD_SignPkcs7(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callback) {

        MskApiTool.getApi().signPkcs7(cardNo, context, type, certSn, data, callback);
    }

    public static void SJD_VerifySignPkcs7(Context context, KeyType type, String signValue, String originData, CallBack<Boolean> callBack) {


        MskApiTool.getApi().verifySignPkcs7(context, type, signValue, originData, callBack);

    }

    public static void SJD_VerifySign(String cardNo, Context context, KeyType type, byte[] data, String rValue, CallBack<String> callback) {

        MskApiTool.getApi().verifySign(cardNo, context, type, data, rValue, callback);

    }


    public static void SJD_VerifySerSign(String cardNo, Context context, KeyType type, byte[] data, String rValue, CallBack<String> callback) {

        MskApiTool.getApi().verifySerSign(cardNo, context, type, data, rValue, callback);

    }


    public static void SJD_Sign_GB(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callback) {

        MskApiTool.getApi().sign_GB(cardNo, context, type, certSn, data, callback);


    }

    public static void SJD_ChangePin(String cardNo, Context context, KeyType type, String certSn, String pin, CallBack<String> callback) {

        MskApiTool.getApi().changePin(cardNo, context, type, certSn, pin, callback);

    }

    public static void SJD_CanRegisterUser(String cardNo, Context context, CallBack<String> callback) {

        MskApiTool.getApi().canRegisterUser(cardNo, context, callback);

    }

    /**
     * 实名认证
     */
    public static void SM_Authentication(final Activity activity, boolean isFaceAuthentication, final AuthenticationListener authenticationListener) {
        // Checks the current user's real-name status by phone, then runs face or regular
        // verification with the name and ID number from the server.
        NetHelper.netRequest(new CompositeDisposable(),
                ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance().getPhone()),
                new SimpleRXCallback<LZUserStatus>() {
                    @Override
                    public void success(LZUserStatus lzUserStatus) {

                        // A null status returns without calling the listener, so the caller gets
                        // no result.
                        if (lzUserStatus == null) {
                            return;
                        }
                        // `isFaceAuthentication` picks face verification; otherwise the regular
                        // flow runs with the same three values.
                        if (isFaceAuthentication) {
                            AuthenticationManager.getInstance().requestFaceAuthentication(activity, lzUserStatus.getRealStatus(), lzUserStatus.getIdNumberName(), lzUserStatus.getIdNumber(), authenticationListener);
                        } else {
                            AuthenticationManager.getInstance().requestAuthentication(activity, lzUserStatus.getRealStatus(), lzUserStatus.getIdNumberName(), lzUserStatus.getIdNumber(), authenticationListener);
                        }


                    }

                    @Override
                    public void error(Throwable e) {
                        if (authenticationListener != null) {
                            // Network errors reach the listener as a failed `AuthResult` with code
                            // 105 and the exception message.
                            AuthResult authResult = new AuthResult(false, e.getMessage(), 105);
                            authenticationListener.authResult(authResult);
                        }
                    }
                });
    }

    /**
     * Receives the Base64 strings of the pictures, in input order, with failed items left out.
     */
    public interface HandleImageFromWebListener {
        void handle(List<String> datas);
    }

    /**
     * Listener form that always uses compressed pictures (`isOrigin` false) and passes an empty
     * list on error.
     */
    public static void handleImageFromWeb(String[] files, ExifInterface[] exif, final HandleImageFromWebListener listener) {
        handleImageFromWeb(files, false, exif, new ApiCallback<List<String>>() {
            @Override
            public void onDataReceived(List<String> data) {
                listener.handle(data);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                // An error turns into an empty list, so `listener` is called in either case.
                listener.handle(new ArrayList<String>());
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        });
    }

    /**
     * Receives the paths of the compressed pictures.
     */
    public interface SaveListener {
        void saveListenerCallback(List<String> arrayList);
    }

    /**
     * Maps each returned `PictureVo` to its path.
     */
    public static void handleImage(String[] paths, boolean isSupportGif, final SaveListener listener) {
        handleImage(paths, isSupportGif, new ApiCallback<List<PictureVo>>() {
            @Override
            public void onDataReceived(List<PictureVo> data) {
                // A null result gives an empty list rather than null.
                List<String> list = new ArrayList<>();
                if (data != null) {
                    for (PictureVo vo : data) {
                        list.add(vo.getPath());
                    }
                }
                listener.saveListenerCallback(list);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                listener.saveListenerCallback(new ArrayList<String>());
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        });
    }
}
