package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.presenter.MainModulePresenter;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.CardListView;
import app.contact.ContactStandIn;

/**
 * After a login from the launcher (the tab as shown: PortalTabTest): the home portal tab's presenter
 * (MainModulePresenter, as the portal fragment starts it) loads
 * the tab's portal list from the platform host and shows its header; the portal's cards come next,
 * first appended, then on a reload matched to the shown ones (same cards: the grid keeps them).
 * Each card's type decides its layout (0 app grid, 3 banner). The cards are kept per user and
 * portal, so the offline fallback (loadCardPairs) shows the same cards; a portal the server dropped
 * answers an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalCardsJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void portalTabCardsByTypeAndTheStoredFallback() throws Exception {
        ProgramConfig.sharedServer();
        Pages.mainScreen("zhangsan", "Zs123456");
        Map<String, Object[]> shown = new ConcurrentHashMap<>();
        CardListView view = (CardListView) Proxy.newProxyInstance(CardListView.class.getClassLoader(),
                new Class<?>[]{CardListView.class}, (proxy, method, args) -> {
                    shown.put(method.getName(), args == null ? new Object[0] : args);
                    return null;
                });
        MainModulePresenter presenter = new MainModulePresenter(null, view, "tab-home");

        presenter.start();
        ContactStandIn.await(() -> shown.containsKey("showCardFooter"));
        assertTrue(shown.containsKey("showCardFooter"));

        presenter.getCards("portal-01-01");
        ContactStandIn.await(() -> shown.containsKey("appendCards"));
        @SuppressWarnings("unchecked")
        List<CardDetailBean> cards = (List<CardDetailBean>) shown.get("appendCards")[0];
        assertEquals(List.of("card-apps", "card-banner"), rowGuids(cards));
        assertTrue(cards.get(0).isApplicationCard());
        assertEquals(2, cards.get(0).getApplicationlist().size());
        assertTrue(cards.get(1).isBannerCard());
        assertEquals(true, shown.get("setRefreshEnabled")[0]);

        presenter.getCards("portal-01-01");
        ContactStandIn.await(() -> shown.containsKey("showCardGrid"));
        assertEquals(true, shown.get("showCardGrid")[2]);

        Pair<List<CardDetailBean>, Boolean> stored = first(new PortalRepository().loadCardPairs("portal-01-01"));
        assertEquals(List.of("card-apps", "card-banner"), rowGuids(stored.first));
        Pair<List<CardDetailBean>, Boolean> dropped = first(new PortalRepository().loadPortalCards("portal-gone", "tab-home"));
        assertTrue(dropped.first.isEmpty());
        assertNull(dropped.second);
    }

    /** The program delivers these answers on the main thread: subscribe, then run the main looper. */
    private static <T> T first(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(value::set, error::set);
        ContactStandIn.await(() -> value.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return value.get();
    }

    private static List<String> rowGuids(List<CardDetailBean> cards) {
        List<String> guids = new ArrayList<>();
        for (CardDetailBean card : cards) guids.add(card.getRowguid());
        return guids;
    }
}
