package floatwindow.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.ejs.R;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.view.Epth5CardDebugActivity;
import com.quaralia.ejs.h5applets.common.Epth5AppletAliveTimeManager;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;

import app.common.AppContext;
import app.service2.ServiceLocator;

import java.util.Map;

/**
 * 用于启动小程序的入口工具类
 *
 */
public class AppletLauncher {

    /**
     * Takes precedence over both other host sources in getHost. An empty or null value counts as
     * no override.
     */
    public static String hostOverride = "";

    /**
     * 获取服务器地址
     * 代码中 hostOverride 优先级最高
     * 然后依次为 R.string.epointcode_host, ICommonInfoProvider#getPlatformRestUrl
     *
     * @return 服务器地址
     */
    public static String getHost() {
        String host = AppletLauncher.hostOverride;
        if (TextUtils.isEmpty(host)) {
            host = AppContext.getApplication().getString(R.string.epointcode_host);
        }
        if (TextUtils.isEmpty(host)) {
            host = ServiceLocator.getService(ICommonInfoProvider.class).getPlatformRestUrl();
        }
        // The slash is added only to a non-empty result, so "srv/api" becomes "srv/api/" while
        // "srv/api/" stays as it is. A null or empty host from all three sources is returned
        // unchanged.
        if (!TextUtils.isEmpty(host) && !host.endsWith("/")) {
            host += "/";
        }
        return host;
    }

    /**
     * 构建启动 Midevik 小程序的基本 intent，包括 intent 数据、activity
     *
     * @param context 对应应用的上下文
     * @param bean    对应应用的 Epth5UriBean
     * @param intent  原始 intent，为空时默认创建新的 intent
     * @return 对应构造的 intent
     */
    public static Intent buildLaunchIntent(Context context, Epth5UriBean bean, Intent intent, boolean forSubApplet) {
        if (intent == null) {
            intent = new Intent();
        }
        String appid = bean.getAppid();
        // Debug launches and sub-applet launches are not kept resident. Their key gets "_debug"
        // appended, so appid "abc" is checked and closed below as "abc_debug", apart from a
        // resident "abc".
        boolean isRAMAlive = !bean.isDebug() && !forSubApplet;
        if (!isRAMAlive) {
            appid += "_debug";
        }
        if (isRAMAlive) {
            // Only resident launches are reported to the alive-time manager.
            Epth5AppletAliveTimeManager.recordLaunch(bean);
        }
        // 卡片调试模式下启动小程序调试卡片页面
        if (bean.isCardDebug()) {
            // The card debug screen gets no isRAMAlive extra, so startAppletWithBean reads that
            // flag as false for it.
            intent.setClass(context, Epth5CardDebugActivity.class);
        } else {
            intent.setClass(context, Epth5AppletsWebLoader.class);
            intent.putExtra("isRAMAlive", isRAMAlive);
        }
        if (!isRAMAlive) {
            // A non-resident launch first closes any task already held under the suffixed key so a
            // fresh instance starts. Workflow-tagged applets skip this, and so does a call made
            // from an applets loader screen.
            if (!TextUtils.equals(".workflow", bean.getEpth5Tag())) {
                if (!(context instanceof Epth5AppletsWebLoader)) {
                    AppletTaskManager.finishAppidTask(appid);
                }
            }
        } else {
            // When a resident instance is running, isAppidRunning has already moved its task to
            // the front. The calling loader, unless it is finishing, is then sent to the back, and
            // null tells the caller to start nothing.
            if (AppletTaskManager.isAppidRunning(appid)) {
                if (context instanceof Activity) {
                    if (context instanceof Epth5AppletsWebLoader) {
                        if (!((Epth5AppletsWebLoader) context).isFinishing) {
                            ((Activity) context).moveTaskToBack(true);
                        }
                    }
                }
                return null;
            }
            // NEW_DOCUMENT together with MULTIPLE_TASK opens each resident applet in a task of its
            // own. AppletTaskManager then groups its screens under that task id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
        }
        return intent;
    }

    /**
     * Opens by bare appid with no path and no extra data.
     */
    public static void openApplet(Context context, String appId) {
        openAppletWithFlag(context, appId, false);
    }

    public static void openAppletWithFlag(Context context, String appId, boolean forSubApplet) {
        openAppletWithParams(context, appId, forSubApplet, "", null);
    }

    public static void openAppletWithParams(
            Context context,
            String appId,
            boolean forSubApplet,
            String path,
            String extraData
    ) {
        String uri = "h5://" + appId;
        launchAppletWithParams(context, uri, forSubApplet, path, extraData);
    }

    /**
     * Unlike openApplet, appId reaches Epth5UriBean.parse unchanged, so it must already be in URI
     * form.
     */
    public static void launchApplet(Context context, String appId) {
        launchAppletWithFlag(context, appId, false);
    }

    public static void launchAppletWithFlag(Context context, String appId, boolean forSubApplet) {
        // Path and extra data are null here rather than empty as in openAppletWithFlag.
        // startAppletWithBean treats both the same way through TextUtils.isEmpty.
        launchAppletWithParams(context, appId, forSubApplet, null, null);
    }

    public static void launchAppletWithParams(
            Context context,
            String appId,
            boolean forSubApplet,
            String path,
            String extraData
    ) {
        launchAppletFull(context, appId, forSubApplet, path, extraData, null, null);
    }

    public static void launchAppletFull(
            Context context,
            String appId,
            boolean forSubApplet,
            String path,
            String extraData,
            Bundle bundle,
            Integer code
    ) {
        Epth5UriBean bean = Epth5UriBean.parse(appId);
        // When parse yields null the launch is dropped without any feedback to the caller.
        if (bean == null) return;
        startAppletWithBean(context, bean, forSubApplet, path, extraData, bundle, code);
    }

    public static void startAppletWithBean(
            Context context,
            Epth5UriBean bean,
            boolean forSubApplet,
            String path,
            String extraData,
            Bundle bundle,
            Integer code) {
        Intent intent = buildLaunchIntent(context, bean, null, forSubApplet);
        // Null means the resident instance was brought forward instead of a new one being started.
        if(intent==null){
            return;
        }
        Epth5Bean epth5Bean = new Epth5Bean();
        epth5Bean.epth5UriBean = bean;
        // An empty path or empty extra data leaves the bean's own defaults in place.
        if (!TextUtils.isEmpty(path)) {
            epth5Bean.path = path;
        }
        if (!TextUtils.isEmpty(extraData)) {
            epth5Bean.extraData = extraData;
        }
        intent.putExtra("epth5bean", epth5Bean);
        //判断是否是模板参数数据
        EJSBean ejsBean = new EJSBean(bean.getRawUri());
        if (bundle != null) {
            // Template parameters come from bundle "extraParams" -> "templateParams". That value
            // is either a JSON string, which Gson parses into a Map, or a Map already. Any other
            // type registers no resolver.
            Object extraParams = bundle.get("extraParams");
            if (extraParams != null) {
                if (extraParams instanceof Map) {
                    Map extraMap = (Map) extraParams;
                    Gson gson = new Gson();
                    Object templateParams = extraMap.get("templateParams");
                    if (templateParams instanceof String) {
                        final Map tempMap = gson.fromJson((String) templateParams, Map.class);
                        ejsBean.registerTemplateParamsFunc(new StorageApi.Epth5PlatformParamTemplateFun() {
                            @Override
                            public String onGetEpth5PriParam(String parameter) {
                                // The lookup tries the placeholder as given, then again with the
                                // braces stripped. For example, "{{user}}" missing from the map is
                                // retried as "user". If that is still missing or empty, the
                                // stripped name "user" itself is returned.
                                String prm = (String) tempMap.get(parameter);
                                if (TextUtils.isEmpty(prm)) {
                                    //未找到时去掉{{}}后再查找
                                    if (parameter.contains("{{")) {
                                        parameter = parameter.replaceAll("\\{\\{", "");
                                    }
                                    if (parameter.contains("}}")) {
                                        parameter = parameter.replaceAll("\\}\\}", "");
                                    }
                                    prm = (String) tempMap.get(parameter);
                                }
                                return TextUtils.isEmpty(prm) ? parameter : prm;
                            }
                        });
                    } else if (templateParams instanceof Map) {
                        ejsBean.registerTemplateParamsFunc(new StorageApi.Epth5PlatformParamTemplateFun() {
                            @Override
                            public String onGetEpth5PriParam(String parameter) {
                                // Same two-step lookup as the JSON branch, but against the Map
                                // that came in the bundle.
                                String prm = (String) ((Map) templateParams).get(parameter);
                                if (TextUtils.isEmpty(prm)) {
                                    //未找到时去掉{{}}后再查找
                                    if (parameter.contains("{{")) {
                                        parameter = parameter.replaceAll("\\{\\{", "");
                                    }
                                    if (parameter.contains("}}")) {
                                        parameter = parameter.replaceAll("\\}\\}", "");
                                    }
                                    prm = (String) ((Map) templateParams).get(parameter);
                                }
                                return TextUtils.isEmpty(prm) ? parameter : prm;
                            }
                        });
                    }
                }
            }
        }
        intent.putExtra("bean", ejsBean);
        if (bundle != null) {
            // The bundle is merged after the two beans, so a bundle key named "bean" or
            // "epth5bean" would replace them.
            intent.putExtras(bundle);
        }

        // A workflow applet opens the workflow screen with a clone whose appid is switched to the
        // workflow directory, while the original bean is passed along as the env. A bundle reload
        // then starts. If any step throws, the stack trace is printed and the normal launch below
        // runs instead.
        if (TextUtils.equals(".workflow", bean.getEpth5Tag())) {
            try {
                Epth5Bean newBean = (Epth5Bean) epth5Bean.clone();
                newBean.epth5UriBean.setAppid(WorkflowAppletLoader.getWorkflowDir());
                WorkflowAppletLoader.openWorkflowActivity(context, intent, newBean, epth5Bean);
                WorkflowAppletLoader.reloadWorkflow(newBean);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From an Activity the intent starts in the caller's task, or for a result when code is
        // given, and the method returns. Any other context needs NEW_TASK, and code is ignored
        // there.
        if (context instanceof Activity) {
            if (code != null) {
                ((Activity) context).startActivityForResult(intent, code);
            } else {
                ((Activity) context).startActivity(intent);
            }
            return;
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        boolean isAlive = intent.getBooleanExtra("isRAMAlive", false);
        if (isAlive && (context instanceof Activity)) {
            ((Activity) context).moveTaskToBack(true);
        }
    }

}
