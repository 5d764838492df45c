/*
 * Portal data contract: RxJava Observables load portal lists, portal cards, card pairs and
 * applications, while synchronous getters return cached portals, cached cards and quick-start
 * entries, and savePortals stores a portal list. Card loads emit a Pair of a CardDetailBean list
 * and a Boolean flag.
 */
package app.callback;

import android.util.Pair;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;

import java.util.List;

public interface PortalContract {

    /**
     * 加载门户列表
     *
     * @return 门户列表
     */
    io.reactivex.Observable<List<PortalBean>> loadPortals(String moduleClassify, String display);

    /**
     * 获取应用程序快速开始
     *
     * @return  List<QuickBean>
     */
    List<QuickBean> getAppQuickStart();

    /**
     * 获取缓存的应用程序门户Bean
     *
     * @return  List<PortalBean>
     */
    List<PortalBean> getCachedPortalBeans();

    /**
     * 保存门户
     *
     * @param item  项目
     */
    void savePortals(List<PortalBean> item);

    /**
     * 加载门户卡片
     *
     * @param moduleClassify    分类
     * @param cardId  卡片ID
     */
    io.reactivex.Observable<Pair<List<CardDetailBean>, Boolean>> loadPortalCards(String moduleClassify, String cardId);

    /**
     * 获取缓存的卡片
     *
     * @return  List<CardDetailBean>
     */
    List<CardDetailBean> getCachedCards();

    /**
     * Like loadPortalCards, but keyed by the card id alone, with no module classification.
     */
    io.reactivex.Observable<Pair<List<CardDetailBean>, Boolean>> loadCardPairs(String cardId);

    /**
     * Loads ApplicationBean entries for a type id, with the given card passed along.
     */
    io.reactivex.Observable<List<ApplicationBean>> loadApplications(String typeId, CardDetailBean cardDetailBean);
}
