/*
 * Shows the user's chat groups in an expandable list and mirrors each tick into the host's
 * chosen-chat-group set. After the view is built, onActivityCreated registers for EventBus
 * messages and starts a pooled presenter, which calls showList back with group and child rows; the
 * adapter is created on the first call and reused on later ones. Bus messages are passed to the
 * presenter's delete, create, update and full-load-done handlers. Each child tick goes through the
 * listener from createSelectListener, which edits the shared sets and then redraws both the list
 * and the host.
 */
package app.choose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.widget.chooseperson.adapter.ChooseChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;

import app.ui.binding2.ChooseChatgroupBinding;
import app.callback.ListRefreshView;
import app.choose.util.SelectionUtils;
import app.factory.PoolHolder;
import app.theme.ContentStatusHolder;
import d.j.g.event.EventMessage;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(
        path = "/fragment/choosechatgroup"
)
public class ChooseChatGroupFragment extends BaseChooseFragment implements ListRefreshView {

    public ChooseChatGroupAdapter adapter = null;
    public IChatGroup.IPresenter presenter;

    public ChooseChatgroupBinding binding;

    @Override
    public void stopRefreshing() {
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Resets the tab title each time the fragment becomes visible again, then redraws the list
        // against the current host selection.
        setTitle(R.string.choose_person_tab_group);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ChooseChatGroupAdapter.ChildSelectListener createSelectListener() {
        return new ChooseChatGroupAdapter.ChildSelectListener() {
            @Override
            public void onChildSelect(ChatGroupBean bean, Map<String, String> item, boolean isCheck) {
                LinkedHashSet<ChatGroupBean> selectedBeans = getChosenChatGroups();
                // In single-choice mode any pick replaces the whole selection, including chosen
                // users, and the host is notified directly; the bean's selected flag is not set on
                // this path.
                if (isSingleChoice() && host != null) {
                    LinkedHashSet<UserBean> chosenUsers = getChosenUsers();
                    if (chosenUsers != null) {
                        chosenUsers.clear();
                    }
                    if (selectedBeans != null) {
                        selectedBeans.clear();
                        selectedBeans.add(bean);
                        host.notifyDataChanged();
                    }
                    return;
                }
                // The flag is set before the sets change, so the adapter redraw below shows the
                // new state.
                bean.selected = isCheck;
                // Exclusive mode: removeSelected first drops every selectable chosen chat group,
                // so a check leaves this bean as the only selectable entry and an uncheck leaves
                // none.
                if (isExclusiveSelect()) {
                    if (selectedBeans != null) {
                        SelectionUtils.removeSelected(selectedBeans);
                        if (isCheck) {
                            selectedBeans.add(bean);
                        }
                    }
                } else {
                    // Multi-select adds or removes just this bean; the LinkedHashSet keeps pick
                    // order and ignores a second add of an equal bean.
                    if (selectedBeans != null) {
                        if (isCheck) {
                            selectedBeans.add(bean);
                        } else {
                            selectedBeans.remove(bean);
                        }
                    }
                }
                // adapter is non-null here, because showList installs this listener only after it
                // has created the adapter.
                adapter.notifyDataSetChanged();
                refreshSelection();
            }
        };
    }

    @Override
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = ChooseChatgroupBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // Comes after setLayout, because the binding root must be set first, and before the status
        // holder setup; from here on host and the config can be read.
        super.initView();
        pageFrame.setStatusHolder(new ContentStatusHolder(pageFrame, binding.flStatus, binding.elv));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check prevents a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The pool builds the presenter by name, and this fragment is passed as the view that the
        // presenter calls showList on.
        presenter = (IChatGroup.IPresenter) PoolHolder.presenterPool.create("ChatGroupPresenter", pageFrame, this);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no bus message reaches the presenter once the view and
        // its handler are torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReceiveMsg(EventMessage message) {
        String action;
        String groupId;
        String groupType;
        // Codes 8194 and 8195 go to onDelete with the id and an optional type, 8197 and 8198 to
        // onCreateSuccess, 8196 to onUpdate, and 8448 to onGetAllGroupsDone when its action
        // matches; any other code is ignored.
        if (8194 != message.code && 8195 != message.code) {
            if (8197 != message.code && 8198 != message.code) {
                if (8196 == message.code) {
                    // The instanceof check skips messages whose info is missing or is not a map,
                    // so the cast cannot fail.
                    if (message.params.get("info") instanceof Map) {
                        presenter.onUpdate((Map<String, String>) message.params.get("info"));
                    }
                } else if (8448 == message.code) {
                    // A missing action becomes an empty string, which never matches the done
                    // action.
                    action = message.params.get("action") != null ? message.params.get("action").toString() : "";
                    if ("com.qim.im.getAllGroupsDone".equals(action)) {
                        presenter.onGetAllGroupsDone();
                    }
                }
            } else if (message.params.get("info") instanceof Map) {
                presenter.onCreateSuccess((Map<String, String>) message.params.get("info"));
            }
        } else {
            groupId = message.params.get("id").toString();
            // A missing type defaults to an empty string, while id is read without any presence
            // check.
            groupType = message.params.containsKey("type") ? message.params.get("type").toString() : "";
            presenter.onDelete(groupId, groupType);
        }

    }

    @Override
    public void showList(List<Map<String, String>> groupList, List<List<Map<String, String>>> childList) {
        // The first call builds the adapter and wires it to the host's state: the shared
        // chosen-chat-group set, checkbox hiding from single choice, checkbox showing from
        // exclusive mode, and the child listener.
        if (adapter == null) {
            adapter = (ChooseChatGroupAdapter) PoolHolder.adapterPool.create("ChooseChatGroupAdapter", getContext(), groupList, childList);
            adapter.setSelectedBeans(getChosenChatGroups());
            adapter.setHideCheckBox(isSingleChoice());
            boolean isMultiChoice = isExclusiveSelect();
            adapter.setShowCheckBox(isMultiChoice);
            adapter.setChildSelectListener(createSelectListener());
            if (binding.elv != null) {
                binding.elv.setAdapter(adapter);
            }
        } else {
            // Later calls do not hand over the new groupList and childList, so new contents appear
            // only if the presenter refilled the same list objects; the adapter is reattached only
            // if the list has lost it.
            if (binding.elv.getExpandableListAdapter() != adapter) {
                binding.elv.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

    }

}
