/*
 * Shows the caller's current picks of people, departments, groups and discussion groups in a
 * bottom dialog, lets the user review or clear them, and hands the result back. When the view is
 * bound, the four selection lists are filled from the hosting ChoosePersonActivity and wrapped in
 * adapters. The lists are then attached to the layout's RecyclerViews and a text summary is drawn.
 * Deletions reported by any adapter and the clear-all action both funnel into
 * updateSelectionSummary. Complete passes the lists back through applyOrderResult before
 * dismissing.
 */
package com.quaralia.app.widget.chooseperson.view.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.AppContext
import app.ui.binding2.ChooseChatBinding
import app.contact.choose.api.ChooseConfig
import app.choose.util.ReorderCallback
import app.choose.util.SelectionUtils
import app.dialog.BaseDialogFragment
import app.dialog.DialogUtils
import app.ui.recycler.ScrollStateListener
import com.quaralia.app.R
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderBaseAdapter
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderChatGroupAdapter
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderOuAdapter
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderPersonAdapter
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean
import com.quaralia.app.widget.chooseperson.bean.OUBean
import com.quaralia.app.widget.chooseperson.bean.UserBean
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity
import java.util.LinkedList

/**
 * 底部弹出的已选人员、部门、群组列表对话框
 */
open class ChooseOrderDialogFragment : BaseDialogFragment() {
    /**
     * dialogHeightRatio is a mutable static shared by every instance, so changing it affects the
     * height of each dialog configured afterwards.
     */
    companion object {
        @JvmField
        var dialogHeightRatio = 0.88
    }

    private var binding: ChooseChatBinding? = null
    var chooseParam: ChooseConfig? = null


    var personAdapter: ChooseOrderPersonAdapter? = null
    var ouAdapter: ChooseOrderOuAdapter? = null
    var groupAdapter: ChooseOrderChatGroupAdapter? = null
    var discussionAdapter: ChooseOrderChatGroupAdapter? = null
    /**
     * Filled only by initData; the chat groups from the activity are split between selectedGroups
     * and selectedDiscussionGroups.
     */
    val selectedOus: ArrayList<OUBean> = ArrayList()
    val selectedUsers: ArrayList<UserBean> = ArrayList()
    val selectedGroups: ArrayList<ChatGroupBean> = ArrayList()
    val selectedDiscussionGroups: ArrayList<ChatGroupBean> = ArrayList()

    override fun configure() {
        layoutRes = R.layout.wpl_choose_order_fragment
        // Height is a fraction of the full screen height, e.g. 2000 px × 0.88 = 1760 px.
        height = (AppContext.getApplication().resources.displayMetrics.heightPixels * dialogHeightRatio).toFloat()
    }

    override fun bindView(v: View) {
        // Pins the dialog window to the bottom centre and applies the bottom-sheet animation;
        // skipped if the dialog or its window is null.
        dialog?.window?.run {
            val lp = attributes
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            lp.windowAnimations = R.style.bottomSheet_animation
            attributes = lp
        }
        // The order matters: initData creates the adapters that initBinding attaches, and
        // initBinding sets the binding that the listeners and the summary need.
        initData()
        initBinding(v)
        bindClickListeners()
        updateSelectionSummary()
    }

    open fun initBinding(v: View) {
        val binding = ChooseChatBinding.bind(v)
        binding.rlTitle.visibility = View.VISIBLE
        if (chooseParam?.isShowLoading == true) {
            binding.tvNoCard.text = getString(R.string.choose_ou_checked)
        } else {
            binding.tvNoCard.text = getString(R.string.choose_person_checked)
        }
        // Each list's layout manager refuses vertical scrolling, so none of the four lists scrolls
        // on its own.
        binding.chooseOrderOuRv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.chooseOrderOuRv.adapter = ouAdapter
        binding.chooseChatRoomRv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.chooseChatRoomRv.adapter = discussionAdapter
        binding.chooseChatGroupRv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.chooseChatGroupRv.adapter = groupAdapter
        val chooseOrderPersonRv = binding.chooseOrderPersonRv
        chooseOrderPersonRv.addOnScrollListener(ScrollStateListener())
        chooseOrderPersonRv.setHasFixedSize(true)
        chooseOrderPersonRv.isNestedScrollingEnabled = false
        chooseOrderPersonRv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        chooseOrderPersonRv.adapter = personAdapter
        // Only the person list gets an ItemTouchHelper, built from selectedUsers and
        // personAdapter.
        val callback = ReorderCallback(selectedUsers, personAdapter)
        val itemDecoration = ItemTouchHelper(callback)
        itemDecoration.attachToRecyclerView(binding.chooseOrderPersonRv)
        // The binding field is set last, so bindClickListeners and updateSelectionSummary find
        // nothing to touch if called before this.
        this.binding = binding
    }

    open fun bindClickListeners() {
        binding?.run {
            tvCancel.setOnClickListener(this@ChooseOrderDialogFragment::onClick)
            tvComplete.setOnClickListener(this@ChooseOrderDialogFragment::onClick)
            llEmptySelected.setOnClickListener(this@ChooseOrderDialogFragment::onClick)
        }
    }

    @SuppressLint("SetTextI18n")
    open fun updateSelectionSummary() {
        // With all four lists empty, the summary row is hidden, llMissMap is shown and nothing
        // else is computed.
        if (selectedOus.size <= 0 && selectedUsers.size <= 0 &&
                selectedGroups.size <= 0 && selectedDiscussionGroups.size <= 0) {
            binding?.run {
                rlTitle2.visibility = View.GONE
                llMissMap.visibility = View.VISIBLE
            }
            return
        }
        binding?.llMissMap?.visibility = View.GONE
        val selectedStrings = LinkedList<String>()
        if (selectedUsers.size > 0) {
            selectedStrings.add(selectedUsers.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_person))
        }
        if (selectedOus.size > 0) {
            selectedStrings.add(selectedOus.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_dept))
        }
        if (selectedGroups.size > 0) {
            selectedStrings.add(selectedGroups.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_group))
        }
        if (selectedDiscussionGroups.size > 0) {
            selectedStrings.add(selectedDiscussionGroups.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_discussion_group))
        }
        // Counts appear in the order users, departments, groups, discussion groups, joined by
        // commas. For example, 3 users and 1 department give "3" plus the person label, a comma,
        // then "1" plus the department label, all after the selected prefix.
        val contentLine = selectedStrings.joinToString(",")
        binding?.tvContentTitle?.text = getString(R.string.wpl_choose_preson_bottom_selected) + contentLine
    }

    open fun initData() {
        val activity = activity as? ChoosePersonActivity
        if (activity != null) {
            chooseParam = activity.chooseConfig
            if (chooseParam == null) {
                // Falls back to a config read from the activity through the builder when the
                // activity holds none.
                chooseParam = ChoosePersonActivity.ChoosePersonBuilder.fromActivity(activity)
            }
            selectedUsers.addAll(activity.choosedUser)
            selectedOus.addAll(activity.choosedOuBean)
            for (bean in activity.choosedChatGroup) {
                // A chat group with an empty or null groupid counts as a discussion group; any
                // other goes to selectedGroups.
                if (TextUtils.isEmpty(bean.groupid)) {
                    selectedDiscussionGroups.add(bean)
                } else {
                    selectedGroups.add(bean)
                }
            }
        }
        // One listener is shared by all four adapters, so a deletion in any of them refreshes the
        // summary.
        val listener = ChooseOrderBaseAdapter.OnItemDeleteListener { _, _ -> updateSelectionSummary() }
        // With no context attached, all four adapters stay null and initBinding attaches null
        // adapters.
        context?.let {
            personAdapter = ChooseOrderPersonAdapter(it, selectedUsers).apply { deleteListener = listener }
            ouAdapter = ChooseOrderOuAdapter(it, selectedOus).apply {
                hideCount = chooseParam?.isShowLoading == true
                deleteListener = listener
            }
            discussionAdapter = ChooseOrderChatGroupAdapter(it, selectedDiscussionGroups).apply { deleteListener = listener }
            groupAdapter = ChooseOrderChatGroupAdapter(it, selectedGroups).apply { deleteListener = listener }
        }

    }

    open fun submitSelection() {
        // Discussion groups are appended to selectedGroups, so the activity receives both kinds of
        // chat group in one list.
        selectedGroups.addAll(selectedDiscussionGroups)
        (activity as? ChoosePersonActivity)?.applyOrderResult(selectedOus, selectedUsers, selectedGroups)
    }

    open fun onClick(view: View) {
        // Views are matched against the binding's fields; if the binding is null, no branch
        // matches and the click is ignored.
        when(view) {
            binding?.tvCancel -> dismiss()
            binding?.tvComplete -> {
                submitSelection()
                dismiss()
            }
            binding?.llEmptySelected -> {
                // The clear action asks for confirmation first; the lists change only in the
                // confirm callback.
                DialogUtils.showConfirmCancelWithMessage(activity,
                        getString(R.string.confirm),
                        getString(R.string.choose_person_confrim_clear),
                        true, { _, _ ->
                            SelectionUtils.removeSelected(selectedUsers)
                            SelectionUtils.removeSelected(selectedOus)
                            SelectionUtils.removeSelected(selectedGroups)
                            SelectionUtils.removeSelected(selectedDiscussionGroups)
                            // The summary is recomputed from the lists before the adapters are
                            // told to redraw.
                            updateSelectionSummary()
                            personAdapter?.notifyDataSetChanged()
                            ouAdapter?.notifyDataSetChanged()
                            discussionAdapter?.notifyDataSetChanged()
                            groupAdapter?.notifyDataSetChanged()
                        }, null)
            }
        }
    }
}
