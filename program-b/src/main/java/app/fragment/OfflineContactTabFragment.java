package app.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.factory.PoolHolder;

import d.j.g.event.EventMessage;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Offline variant of the contact tab that uses the offline presenter and reloads after an
 * organization sync.
 */
@Route(path = "/fragment/offlinecontacttab")
public class OfflineContactTabFragment extends ContactFragment {

    public static OfflineContactTabFragment newInstance(int type) {
        return (OfflineContactTabFragment) PageRouter.getsInstance().build("/fragment/offlinecontacttab").withInt("pageStyle", -1).withInt("type", type).navigation();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (adapter == parentAdapter) {
            Map<String, String> item = parentAdapter.getItem(position);
            if (item != null) {
                presenter.locate2OU(item);
            }
        } else {
            Map<String, String> item = ((OuAndUserAdapter) adapter).getItem(position);
            int itemType = adapter.getItemViewType(position);
            // View type 1 is a person and opens their details by "userguid"; other types go into
            // the unit. Unlike the unit branch, this one does not check item for null.
            if (itemType == 1) {
                ContactDetailActivity.go(getContext(), item.get("userguid"), null, 1);
            } else {
                if (item != null) {
                    presenter.locate2OU(item);
                }
            }
        }
    }

    @Override
    public void initData() {
        presenter = (IContact.IPresenter) PoolHolder.presenterPool.create("OfflineContactPresenter", pageFrame, this);
        presenter.start();
        // Data is loaded right after start instead of waiting for an event.
        presenter.updateData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOffLineMsg(EventMessage msg) {
        // Event 16641 is the one posted after a successful organization sync.
        if (16641 == msg.code) {
            presenter.updateData();
        }
    }

}
