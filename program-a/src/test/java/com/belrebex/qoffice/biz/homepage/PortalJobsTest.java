package com.belrebex.qoffice.biz.homepage;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.protocol.baasappclient.BaasGroupApp;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.adapter.PortalComponentAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.AnnounceViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BannerViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.FunctionViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.NewsViewHolder;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16 portal from the server's cards, J17 opening an app by its type, J18 customising my apps: through the
 * program's wrappers, adapter and AppCommonUtils against the AACE stand-in (user 100001, organisation 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
        AccountManager.getInstance().firstHandleLogin("100001", "100001", "", "tok-100001", "");
        AccountManager.getInstance().setCurrentOrgId(1001);
        assertEquals(0, IMLoginClient.get().uidTokenLogin("100001", "tok-100001", "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    public static class HostFragment extends BaseFragment {
        @Override
        public int provideLayout() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void thePortalIsBuiltFromTheServersCards() throws Exception {
        AppPortalVo portal = PortalServiceApiWrapper.getInstance().getAppPortal(5001).blockingFirst();
        List<AppPortalElementVo> elements = portal.getElements();
        assertEquals(4, elements.size());
        AppPortalElementVo notice = elements.get(1);
        assertEquals(3, notice.getElementType());
        assertTrue(notice.needPortalContent());
        PortalContentVo content = PortalServiceApiWrapper.getInstance().getPortalContent(notice.toAppRequest()).blockingFirst();
        assertEquals("关于元旦放假的通知", content.getItems().get(0).getName());

        // card type -> view holder
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HostFragment host = new HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        PortalComponentAdapter adapter = new PortalComponentAdapter(host, elements);
        FrameLayout parent = new FrameLayout(activity);
        List<Class<?>> holders = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            holders.add(holder.getClass());
        }
        assertEquals(Arrays.asList(BannerViewHolder.class, AnnounceViewHolder.class, FunctionViewHolder.class, NewsViewHolder.class), holders);

        // the news card loads its items from the server and lists them
        NewsViewHolder news = (NewsViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(news, 3);
        RecyclerView newsList = news.itemView.findViewById(com.belrebex.uban.R.id.rv_portal_news);
        for (int i = 0; i < 200 && newsList.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(2, newsList.getAdapter().getItemCount());
    }

    @Test
    public void anAppOpensTheScreenOfItsType() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FunctionDetail web = new FunctionDetail();
        web.setAppId(900001);
        web.setType(2);
        web.setAction("https://www.example.org/guide");
        AppCommonUtils.startApp(activity, web);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), next.getComponent().getClassName());

        FunctionDetail builtIn = new FunctionDetail();
        builtIn.setAppId(44321846);
        builtIn.setType(3);
        AppCommonUtils.startApp(activity, builtIn, "");
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myAppsAreSavedAndReverted() {
        AppCenterApiWrapper api = AppCenterApiWrapper.getInstance();
        TwoContainer<ArrayList<BaasGroupApp>, ArrayList<BaasAppDetail>> all = api.getAllFunctions(1001L).blockingFirst();
        List<FunctionGroup> groups = FunctionMapper.INSTANCE.ace2GroupList(all.getFirst());
        assertEquals("办公", groups.get(0).getGroupName());
        assertEquals(2, groups.get(1).getAppList().size());
        assertEquals(2, all.getSecond().size());

        api.modifyNormalApps(1001L, new ArrayList<>(Arrays.asList(900002L, 44321846L, 900001L))).blockingAwait();
        ArrayList<BaasAppDetail> mine = api.getAllFunctions(1001L).blockingFirst().getSecond();
        assertEquals(900002, FunctionMapper.INSTANCE.ace2Vo(mine.get(0)).getAppId());
        assertEquals(3, mine.size());

        api.revertNormalApps(1001L).blockingAwait();
        assertEquals(2, api.getAllFunctions(1001L).blockingFirst().getSecond().size());
    }
}
