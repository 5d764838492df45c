/*
 * Shows the user's own contact groups in a list and lets the user create, rename, delete and
 * drag-reorder them. initView builds the list, the adapter and the drag helper around groupList;
 * onActivityCreated then builds the dialogs and the presenter and asks it to load, and the groups
 * come back through showGroupList. groupList is shared state: the adapter reads it, drags swap its
 * entries in place, and submitGroupOrder sends it to the presenter only when a drag has changed
 * the order. editMode decides whether the name dialog renames an existing group or creates a new
 * one.
 */
package app.contacts.holder.groupnav;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonAdapter;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonPresenter;
import com.quaralia.pagerouter.annotation.Route;

import app.factory.PoolHolder;
import app.ui.binding2.ContactGroupMineCommonBinding;
import app.ui.binding2.NewAddGroupBinding;
import app.image.util.ViewBackground;
import app.popup.OverlayPopup;
import app.common2.FormatValidator;
import app.common2.StringUtils;
import app.ui.popup.ActionSheet;
import app.theme.ContentStatusHolder;
import app.dialog.DialogUtils;
import d.j.g.event.EventMessage;
import app.ui.fragment.BaseFragment;
import app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Route(path = "/fragment/contactMineGroupCommonFragment")
public class ContactMineGroupCommonFragment extends BaseFragment {
    public ContactGroupMineCommonBinding contentBinding;
    public ContactMineGroupCommonAdapter adapter;
    public ContactMineGroupCommonPresenter presenter;
    /**
     * Set to true when Edit is picked from the action sheet and to false by the new-group button;
     * the dialog reads it for both its title and its submit action, so it must be set before
     * showEditDialog.
     */
    public boolean editMode = false;
    /**
     * The one list instance given to the adapter; it is only ever cleared, refilled or swapped in
     * place, so the adapter keeps seeing current data.
     */
    public final List<Map<String, String>> groupList = new ArrayList<>();
    public NewAddGroupBinding dialogBinding;
    public OverlayPopup dialog;
    /**
     * Created in initDialog only when an activity is present; the row tap handler uses it without
     * a null check.
     */
    public ActionSheet loadingDialog;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Set by a drag in onMove, cleared by submitGroupOrder and onDestroy.
     */
    public boolean orderChanged = false;

    public boolean isOrderChanged() {
        return orderChanged;
    }

    public void initDialog() {

        dialogBinding = NewAddGroupBinding.inflate(LayoutInflater.from(getContext()), null, false);
        // A hardware Enter key event is consumed so it does nothing; editor actions that arrive
        // with a null event fall through and return false.
        dialogBinding.edtTeam.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        dialogBinding.tvCancle.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });


        // An empty name shows a hint and leaves the dialog open. Otherwise the name is renamed or
        // created and the dialog closes; in edit mode the group id comes from the tag that
        // showEditDialog put on the field.
        dialogBinding.tvSub.setOnClickListener(v -> {
            String groupName = dialogBinding.edtTeam.getText().toString();
            if (TextUtils.isEmpty(groupName)) {
                showToast(getString(R.string.contact_group_name_hint1));
            } else {
                if (editMode) {
                    Object tag = dialogBinding.edtTeam.getTag();
                    if (tag instanceof String) {
                        String groupId = (String) tag;
                        presenter.renameGroup(groupId, groupName);
                    }
                } else {
                    presenter.createGroup(groupName);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        FragmentActivity activity = getActivity();
        if (activity != null) {
            dialog = new OverlayPopup(activity, dialogBinding.getRoot());
            loadingDialog = new ActionSheet(activity);
        }
    }

    /**
     * The presenter is taken from a shared pool by name and bound to this page frame and this
     * fragment.
     */
    public ContactMineGroupCommonPresenter createPresenter() {
        return (ContactMineGroupCommonPresenter) PoolHolder.presenterPool.create("ContactMineGroupCommonPresenter", this.pageFrame, this);
    }

    /**
     * The flag is cleared before saving, so a second call with no drag in between sends nothing;
     * the subject is passed through for the presenter to report the result.
     */
    public void submitGroupOrder(io.reactivex.subjects.ReplaySubject<Pair<Boolean, String>> dataSubject) {
        if (orderChanged) {
            orderChanged = false;
            presenter.saveGroupOrder(groupList, dataSubject);
        }
    }

    /**
     * Does nothing until initDialog has built both the dialog and its binding. groupName must be
     * non-null because its length places the cursor, for example "Team" puts the cursor at 4.
     */
    public void showEditDialog(String groupName, String groupId) {

        if (dialog != null && dialogBinding != null) {
            dialogBinding.edtTeam.setText(groupName, TextView.BufferType.NORMAL);
            dialogBinding.edtTeam.setSelection(groupName.length());
            dialogBinding.edtTeam.setTag(groupId);
            if (editMode) {
                dialogBinding.tvTitle.setText(getString(R.string.contact_group_edit_group));
            } else {
                dialogBinding.tvTitle.setText(getString(R.string.org_creategroup));
            }
            // An exception while showing the popup or the keyboard is only printed; the dialog
            // fields are already filled.
            try {
                dialog.showAtBottom();
                KeyboardUtils.showSoftInput(dialogBinding.edtTeam, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty list replaces the contents and refreshes the adapter; a null or empty list only
     * shows the empty page and leaves the previous groupList as it was.
     */
    public void showGroupList(List<Map<String, String>> list) {

        if (list != null && list.size() > 0) {
            pageFrame.getStatusPage().hide();
            groupList.clear();
            groupList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            pageFrame.getStatusPage().showEmpty(R.mipmap.load_icon_zwlxr, getString(R.string.contact_group_empty));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDialog();
        presenter = createPresenter();
        presenter.loadGroups();
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        contentBinding = ContactGroupMineCommonBinding.inflate(LayoutInflater.from(getContext()));
        setRootView(contentBinding.getRoot());

        pageFrame.getNavBar().hide();
        // The status holder switches the page between the status area and the group list.
        ContentStatusHolder contentStatusHolder = new ContentStatusHolder(pageFrame, contentBinding.flStatus, contentBinding.rvMineCommon);
        pageFrame.setStatusHolder(contentStatusHolder);
        ViewBackground.clearBackground(contentBinding.flWatermark);
        Context context = getContext();
        contentBinding.rvMineCommon.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built over the same groupList instance that the rest of this class
        // changes.
        adapter = (ContactMineGroupCommonAdapter) PoolHolder.adapterPool.create("ContactMineGroupCommonAdapter", groupList, context);

        // Tapping any row opens a sheet with Edit at index 0 and Delete at index 1; each tap
        // replaces the sheet's listener, so it always acts on the row just tapped.
        adapter.setOnItemClickListener((parent, currentView, position) -> {

            String[] datas = new String[]{getString(R.string.contact_group_edit), getString(R.string.file_del)};
            loadingDialog.populateItems(datas);
            loadingDialog.setItemClickListener((position1, view) -> {

                // The row is read by position when the sheet item is picked, using the position
                // captured from the row tap.
                Map<String, String> map = groupList.get(position);
                if (position1 == 1) {
                    String addresscount = map.get("addresscount");
                    // Only a group whose addresscount is numeric and above zero asks for
                    // confirmation, for example "3"; "0", null or a non-numeric value deletes at
                    // once. If the context is null, a non-empty group is neither confirmed nor
                    // deleted.
                    if (addresscount != null && FormatValidator.isNumeric(addresscount) && StringUtils.toInt(addresscount) > 0) {
                        if (context != null) {
                            DialogUtils.showConfirmCancelDialog(context, getString(R.string.contact_group_del_hint), (v1, v2) -> presenter.deleteGroup(map.get("groupguid")), (v1, v2) -> {
                            });
                        }
                    } else {
                        presenter.deleteGroup(map.get("groupguid"));
                    }
                } else if (position1 == 0) {
                    editMode = true;
                    showEditDialog(map.get("groupname"), map.get("groupguid"));
                }
            });
            loadingDialog.showSheet();
        });

        contentBinding.rvMineCommon.setAdapter(adapter);

        // The new-group button opens the same dialog with an empty name and an empty id tag.
        contentBinding.btNewAddGroup.setOnClickListener(v -> {
            editMode = false;
            showEditDialog("", "");
        });

        GroupDragCallback groupDragCallback = new GroupDragCallback();

        // The helper adds long-press drag to the list, handled by GroupDragCallback.
        itemTouchHelper = new ItemTouchHelper(groupDragCallback);
        itemTouchHelper.attachToRecyclerView(contentBinding.rvMineCommon);
    }

    @Override
    public void onDestroy() {
        // Clears the list, the order flag and held references, then posts event 3132 on the
        // default EventBus.
        super.onDestroy();
        orderChanged = false;
        groupList.clear();
        if (pageFrame != null) {
            pageFrame = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (itemTouchHelper != null) {
            itemTouchHelper = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3132));
    }

    /**
     * Drag handling for the group list: drags are up and down only, and swipe is turned off by
     * isItemViewSwipeEnabled, so onSwiped is never needed.
     */
    public class GroupDragCallback extends ItemTouchHelper.Callback {

        /**
         * 是否需要拖拽操作
         * 返回true表示支持拖拽
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // 指定拖动的方向
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.LEFT;
            // 返回一个整合的方向支持
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        /**
         * 是否需要滑动操作
         * 返回true表示支持滑动
         */
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
            // Each step swaps two neighbouring entries, so a long drag moves a row one place at a
            // time.
            int fromPosition = dragged.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            ContactMineGroupCommonAdapter groupCommonAdapter = (ContactMineGroupCommonAdapter) recyclerView.getAdapter();
            // When the adapter reports a default group, row 0 is pinned: with it, dragging row 3
            // upward swaps 3 with 2 and 2 with 1, but the step from 1 to 0 is refused.
            if (groupCommonAdapter != null && groupCommonAdapter.hasDefaultGroup() && (fromPosition == 0 || toPosition == 0)) {
                return false;
            } else {
                // The swap and the adapter notification happen here directly, and the flag marks
                // the order for submitGroupOrder; both branches return false.
                orderChanged = true;
                Collections.swap(groupList, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return false;
            }
        }
    }
}
