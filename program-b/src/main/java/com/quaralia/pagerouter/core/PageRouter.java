/*
 * Maps path strings to pages and functions and opens them. init loads generated root classes into
 * Warehouse.GROUPS_INDEX. transformGroupIndex then instantiates every listed group class and
 * splits its entries into Warehouse.ROUTES and Warehouse.FUNCS, where a path ending in /new
 * replaces its plain form. build turns a path into a Postcard, and navigation resolves it through
 * prepareCard; by the resolved type it starts an Activity, returns a new Fragment or invokes an
 * IFunc. init must run first, because the lookup tables and the fallback context mContext are
 * filled there.
 */
package com.quaralia.pagerouter.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.core.callback.NavigationCallback;
import com.quaralia.pagerouter.core.exception.NoRouteFoundException;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 工具类
 */
public class PageRouter {
    public static final String SDK_NAME = "PageRouter";
    public static final String TAG = "PageRouter";

    public static final String SUFFIX_ROOT = "Root";

    public static final String SEPARATOR = "_";
    public static final String ROUTE_ROOT_PAKCAGE = "com.quaralia.pagerouter.routes";

    public static final String FUNC_ROOT_PAKCAGE = "com.quaralia.pagerouter.funcs";
    public static PageRouter sInstance;
    /**
     * Application stored by init; loadInfo takes its package name, and navigation uses it as the
     * launch context when the caller gives no usable one.
     */
    public static Application mContext;
    /**
     * Bound to the main looper, so activity starts requested from other threads run on the main
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Takes the first path segment as the group, e.g. "/main/home" gives "main". A null, empty or
     * slash-less path throws. "/main" has no second slash, so substring fails, and "//x" has an
     * empty first segment, so a throw happens inside the try. Both of those cases return null
     * instead, which build(path, group) then rejects.
     */
    private String extractGroup(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            throw new RuntimeException(path + " : 不能提取group.");
        }

        try {
            String substring = path.substring(1, path.indexOf("/", 1));

            if (TextUtils.isEmpty(substring)) {
                throw new RuntimeException(path + " : 不能提取group.");
            } else {
                return substring;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * The second null check inside the class lock stops a thread that waited for the lock from
     * creating another instance.
     */
    public static PageRouter getsInstance() {
        if (sInstance == null) {
            synchronized (PageRouter.class) {
                if (sInstance == null) {
                    sInstance = new PageRouter();
                }
            }
        }
        return sInstance;
    }

    public static void init(Application application, IRouteRoot... modules) {
        init(application, modules, new String[0]);
    }

    /**
     * 初始化全局配置
     *
     * @param application 上下文
     */
    public static void init(Application application, String... groups) {
        init(application, new IRouteRoot[0], groups);
    }

    /**
     * The application is stored before loading because loadInfo reads its package name; loading
     * failures are printed, not thrown, so init returns normally even with empty tables.
     */
    public static void init(Application application, IRouteRoot[] modules, String... groups) {
        mContext = application;
        try {
            loadInfo(modules, groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载路由表
     */
    public static void loadInfo(IRouteRoot[] modules, String[] groups) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        //从子模块加载路由到内存
        String packageName = mContext.getPackageName();
        // Last package segment, e.g. "a.b.shop" gives "shop"; it is looked up after the explicitly
        // given groups.
        String suffix = packageName.substring(packageName.lastIndexOf(".") + 1);
        List<String> list = new ArrayList<>(groups.length + 1);
        list.addAll(Arrays.asList(groups));
        list.add(suffix);
        for (String qualifier : list) {
            try {
                // Generated root classes are looked up by name, e.g. qualifier "app" gives
                // com.quaralia.pagerouter.routes.PageRouter_Root_app; a missing class is only
                // logged.
                IRouteRoot mRoutes = ((IRouteRoot) Class.
                        forName(ROUTE_ROOT_PAKCAGE + "." + SDK_NAME + SEPARATOR + SUFFIX_ROOT + SEPARATOR + qualifier).getConstructor().newInstance());
                mRoutes.loadInto(Warehouse.GROUPS_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Function root classes follow the same naming under the funcs package and fill the
            // same GROUPS_INDEX.
            try {
                IRouteRoot mRoutes = ((IRouteRoot) Class.
                        forName(FUNC_ROOT_PAKCAGE + "." + SDK_NAME + SEPARATOR + SUFFIX_ROOT + SEPARATOR + qualifier).getConstructor().newInstance());
                mRoutes.loadInto(Warehouse.GROUPS_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 从写在代码中的路由加载到内存
        for (IRouteRoot module : modules) {
            IRouteRoot mRoutes = module;
            mRoutes.loadInto(Warehouse.GROUPS_INDEX);
        }
        // Group classes are instantiated only once every root is indexed; an exception in there
        // stops processing of the remaining groups.
        transformGroupIndex();
    }

    /**
     * The group comes from the path's first segment; an empty path is rejected before extraction.
     */
    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("路由地址无效!");
        }
        return build(path, extractGroup(path));
    }

    /**
     * The group is only checked for being non-empty; prepareCard looks up by path alone and uses
     * the group only in its error message.
     */
    public Postcard build(String path, String group) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(group)) {
            throw new RuntimeException("路由地址无效!");
        }
        return new Postcard(path, group);
    }

    /**
     * 1、校验Card中所设置的path是否正确
     */
    private synchronized void prepareCard(Postcard card) {
        String path = card.getPath();
        if (path != null) {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                path = uri.getPath();
                Set<String> queryParams = uri.getQueryParameterNames();
                for (String key : queryParams) {
                    card.withString(key, uri.getQueryParameter(key));
                }
            }
        }

        AbsMate meta = Warehouse.ROUTES.get(path);
        if (meta == null) {
            meta = Warehouse.FUNCS.get(path);
        }
        if (meta == null) {
            throw new NoRouteFoundException("没找到对应路由：分组=" + card.getGroup() + "   路径=" + card.getPath());
        }
        card.setDestination(meta.getDestination());
        card.setType(meta.getType());
    }

    /**
     * @param context      上下文
     * @param cardOriginal 数据卡
     * @param requestCode  请求代码
     * @param callback     回调
     * @return {@link Object}
     */
    public Object navigation(final Object context, final Postcard cardOriginal, final int requestCode,
                             final NavigationCallback callback) {
        // An unknown path is reported through onLost and yields null; onFound fires before any
        // page is opened.
        try {
            prepareCard(cardOriginal);
        } catch (NoRouteFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLost(cardOriginal);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(cardOriginal);
        }
        switch (cardOriginal.getType()) {
            case ACTIVITY:
            case EXTEND_ACTIVITY:
                // Build intent
                final Context currentContext;
                // The launch context is the Activity itself, a fragment's host activity, a view's
                // context or, failing all of these, the application from init.
                if (context instanceof Activity) {
                    currentContext = (Context) context;
                } else if (context instanceof Fragment) {
                    currentContext = ((Fragment) context).getActivity();
                } else if (context instanceof android.app.Fragment) {
                    currentContext = ((android.app.Fragment) context).getActivity();
                } else if (context instanceof View) {
                    currentContext = ((View) context).getContext();
                } else {
                    currentContext = mContext;
                }

                final Intent intent = new Intent(currentContext, cardOriginal.getDestination());
                intent.putExtras(cardOriginal.getExtras());
                int flags = cardOriginal.getFlags();
                // -1 means the card has no flags; explicit flags replace the default, so NEW_TASK
                // is not added then, even for a non-Activity context.
                if (-1 != flags) {
                    intent.addFlags(flags);
                } else if (!(currentContext instanceof Activity)) {    // Non activity, need less one flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Navigation in main looper.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(context, currentContext, intent, requestCode, cardOriginal, callback);
                        }
                    });
                } else {
                    startActivity(context, currentContext, intent, requestCode, cardOriginal, callback);
                }

                // The activity branch returns null; only the fragment and function branches return
                // an object.
                break;
            case FRAGMENT:
            case EXTEND_FRAGMENT:
                final Class<?> destination = cardOriginal.getDestination();
                try {
                    // Fragment targets need a public no-argument constructor; card extras become
                    // the fragment arguments, and on any failure the exception is printed and null
                    // is returned.
                    Object instance = destination.getConstructor().newInstance();
                    if (instance instanceof android.app.Fragment) {
                        ((android.app.Fragment) instance).setArguments(cardOriginal.getExtras());
                    } else if (instance instanceof Fragment) {
                        ((Fragment) instance).setArguments(cardOriginal.getExtras());
                    }
                    return instance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FUNC:
                final Class<?> func = cardOriginal.getDestination();
                try {
                    // A function target is created fresh for every call and invoked with the
                    // card's target and extras; the instance is returned even when it is not an
                    // IFunc.
                    Object instance = func.getConstructor().newInstance();
                    if (instance instanceof IFunc) {
                        Object target = cardOriginal.getTarget();
                        Bundle params = cardOriginal.getExtras();
                        ((IFunc) instance).invoke(target, cardOriginal, params);
                    }
                    return instance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    /**
     * A requestCode above zero asks for a result; zero or a negative value starts the page
     * normally.
     */
    private void startActivity(Object requestOrigin, Context currentContext, Intent intent, int requestCode,
                               Postcard postcard,
                               NavigationCallback callback) {
        Bundle options = postcard.getOptionsBundle();
        if (requestCode > 0) {  // Need start for result
            if (requestOrigin instanceof Activity) {
                // For an Activity or Fragment origin the options bundle is merged into the intent
                // extras, whereas the ActivityCompat and ContextCompat calls pass it as launch
                // options.
                if (options != null) {
                    intent.putExtras(options);
                }
                ((Activity) requestOrigin).startActivityForResult(intent, requestCode);
            } else if (requestOrigin instanceof Fragment) {
                if (options != null) {
                    intent.putExtras(options);
                }
                ((Fragment) requestOrigin).startActivityForResult(intent, requestCode);
            } else if (requestOrigin instanceof android.app.Fragment) {
                if (options != null) {
                    intent.putExtras(options);
                }
                ((android.app.Fragment) requestOrigin).startActivityForResult(intent,
                        requestCode);
            } else if (currentContext instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) currentContext),
                        intent, requestCode, options);
            } else {
                // Without an Activity no result can be delivered, so the page starts normally.
                ContextCompat.startActivity(currentContext, intent, options);
            }
        } else {
            ContextCompat.startActivity(currentContext, intent, options);
        }

        // The transition is applied only when at least one animation resource is non-zero.
        if ((0 != postcard.getEnterAnim() || 0 != postcard.getExitAnim())
                && currentContext instanceof Activity  //仅activity有动画效果
        ) {
            ((Activity) currentContext).
                    overridePendingTransition(postcard.getEnterAnim(),
                            postcard.getExitAnim());
        }

        // onArrival runs on the thread of the start call, which for a posted launch is the main
        // thread after navigation has already returned.
        if (null != callback) {
            callback.onArrival(postcard);
        }
    }

    /**
     * 保存地图组映射表
     */
    @SuppressWarnings("unchecked")
    public static void transformGroupIndex() throws
            NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // Every group class under every key is instantiated with its no-argument constructor and
        // loads into a fresh map. After the /new rewrite, each entry goes to ROUTES or FUNCS by
        // its meta class. A later group can therefore overwrite an earlier group's path, and metas
        // of any other class are dropped.
        for (Map.Entry<String, List<Class<? extends IRouteGroup>>> entry :
                Warehouse.GROUPS_INDEX.entrySet()) {
            String key = entry.getKey();
            List<Class<? extends IRouteGroup>> value = entry.getValue();
            for (Class<? extends IRouteGroup> clazz : value) {
                String s = "Root映射表[ " + key + " : " + clazz.toString() + "]";
                final Map<String, AbsMate> routes = new HashMap<>();
                IRouteGroup iRouteGroup = clazz.getConstructor().newInstance();
                iRouteGroup.loadInto(routes);
                Map<String, AbsMate> newRoutes = transformWithNewRoutes(routes);
                for (Map.Entry<String, AbsMate> stringRouteMetaEntry : newRoutes.entrySet()) {
                    AbsMate meta = stringRouteMetaEntry.getValue();
                    if (meta instanceof RouteMeta) {
                        Warehouse.ROUTES.put(stringRouteMetaEntry.getKey(), (RouteMeta) meta);
                    } else if (meta instanceof FuncMate) {
                        Warehouse.FUNCS.put(stringRouteMetaEntry.getKey(), (FuncMate) meta);
                    }
                }
                for (Map.Entry<String, RouteMeta> stringRouteMetaEntry : Warehouse.ROUTES.entrySet()) {
                    String s1 = "Group映射表[ " + stringRouteMetaEntry.getKey() + " : " + stringRouteMetaEntry.getValue().getDestination().toString() + "]";
                }
                for (Map.Entry<String, FuncMate> stringRouteMetaEntry : Warehouse.FUNCS.entrySet()) {
                    String s1 = "Group映射表[ " + stringRouteMetaEntry.getKey() + " : " + stringRouteMetaEntry.getValue().getDestination().toString() + "]";
                }
            }
        }
    }

    /**
     * 以/new结尾的路由去掉/new后覆盖同名路由
     */
    @SuppressWarnings("unchecked")
    public static Map<String, AbsMate> transformWithNewRoutes(Map<String, AbsMate> metaMap) {
        // Mutates and returns the given map, and null or empty input comes back unchanged. For
        // example, {"/a/b": m1, "/a/b/new": m2} becomes {"/a/b": m2}, and a lone "/a/c/new"
        // becomes "/a/c".
        if (null != metaMap && 0 != metaMap.size()) {
            Map<String, AbsMate> newMetaMap = new HashMap<>();
            Iterator<String> iterator = metaMap.keySet().iterator();

            while (iterator.hasNext()) {
                String path = iterator.next();

                if (path.endsWith("/new")) {
                    newMetaMap.put(path, metaMap.get(path));
                    iterator.remove();
                    metaMap.remove(path);
                }
            }

            Iterator<Map.Entry<String, AbsMate>> it = newMetaMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, AbsMate> entry = it.next();
                String key = entry.getKey();
                // Cutting at the last "/new" removes exactly the suffix, since only keys ending in
                // it were collected.
                String realPath = key.substring(0, key.lastIndexOf("/new"));

                metaMap.put(realPath, entry.getValue());
            }

            return metaMap;
        } else {
            return metaMap;
        }
    }
}
