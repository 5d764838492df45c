/*
 * Shows a paged, swipeable list of pending notices with no toolbar, letting the user act on each
 * one or dismiss them all. initData asks NoticeListViewModel for the first page. The noticeList
 * observer appends each non-empty page to the adapter, and the hasMore observer settles the
 * load-more control. Swipe actions remove a notice from both the adapter and
 * NoticePopupManager.noticeList, the list shared with the popup manager. On destroy, the manager's
 * timer restarts only if that shared list still holds notices.
 */
package com.quaralia.valvirio.features.notice.view

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.NoticeMultipleBinding
import app.factory.PoolHolder
import ui.page.settings.ActivitySettingsBean
import app.common.util.DensityUtil
import app.ui.recycler.ScrollStateListener
import app.contact.personnel.listener.ItemClickListener
import app.ui.decoration.SpacingItemDecoration
import notice.viewmodel.NoticeListViewModel
import app.valvirio.login.NoticePopupManager
import com.quaralia.app.R
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseControlActivity
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.valvirio.features.notice.adapter.WplSwipeNoticeAdapter

@Route(path = "/activity/multiplenotice")
class WplNoticeMultipleActivity : BaseMvvmActivity() {

    override fun getActivitySettings(): ActivitySettingsBean {
        return ActivitySettingsBean(
            enableToolbar = false,
            finishExitAnim = R.anim.wpl_slide_out_from_top
        )
    }

    // View binding and view model
    val binding by ActivityViewBindingProperty(MultipleNoticeBindingInflater(this))

    val viewModel: NoticeListViewModel by viewModelLazy(MultipleNoticeViewModelClassProvider)
    // View model provider
    object MultipleNoticeViewModelClassProvider : () -> Class<NoticeListViewModel> {
        // Returns the view model Class
        override fun invoke(): Class<NoticeListViewModel> {
            return NoticeListViewModel::class.java
        }
    }

    // View binding inflater
    class MultipleNoticeBindingInflater(private val baseActivity: BaseControlActivity) :
        (FragmentActivity) -> NoticeMultipleBinding {
        override fun invoke(activity: FragmentActivity): NoticeMultipleBinding {
            val inflater = LayoutInflater.from(activity)
            val binding = NoticeMultipleBinding.inflate(inflater)
            // Content view placed into the container of the common activity page
            baseActivity.getControlBinding().contentLayout.addView(binding.root)
            return binding
        }
    }

    /**
     * Set in initView, and both the observers and the click listeners use it, so it must exist
     * before a page of notices is delivered.
     */
    private lateinit var noticeListAdapter: WplSwipeNoticeAdapter

    override fun initData() {
        viewModel.loadNextPage()
    }

    override fun initObserver() {
        viewModel.noticeList.observe(this) {
            // Empty pages are skipped, so the adapter only ever grows by whole pages.
            if (it.isNotEmpty()) {
                noticeListAdapter.addNotices(it)
            }
        }

        viewModel.hasMore.observe(this) {
            // The pending load-more is closed first. When hasMore is false, pulling up no longer
            // calls loadNextPage.
            binding.customRefreshLayout.finishLoadMore()
            binding.customRefreshLayout.setEnableLoadMore(it)
        }
    }

    override fun initView() {
        binding.customRefreshLayout.setOnLoadMoreListener {
            viewModel.loadNextPage()
        }
        // Only load-more is enabled, so notices are never reloaded from the first page here.
        binding.customRefreshLayout.setEnableRefresh(false)

        binding.tvAllIgnore.setOnClickListener {
            // Dismisses everything without touching NoticePopupManager.noticeList, so onDestroy
            // restarts the timer if notices remain.
            NoticePopupManager.noticeChangedSubject.postValue(false)
            finish()
        }

        // The adapter comes from the shared pool under this key, and the cast fails if the pool
        // returns another type.
        noticeListAdapter = PoolHolder.adapterPool.create("SwipeNoticeListAdapter", this) as WplSwipeNoticeAdapter

        binding.rvNotice.apply {
            adapter = noticeListAdapter
            layoutManager = LinearLayoutManager(this@WplNoticeMultipleActivity)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // With no item animator, swiped-away rows disappear at once.
            setItemAnimator(null)
            addOnScrollListener(ScrollStateListener())

            addItemDecoration(
                SpacingItemDecoration(
                    spacing = DensityUtil.dpToPx(8f),
                    )
            )
        }

        // Tapping a row hands its notice to closeNotice and closes the screen. Unlike the swipe
        // actions, this leaves the notice in the shared list.
        noticeListAdapter.itemClickListener = { adapter: RecyclerView.Adapter<*>, view: View, i: Int ->
            val notice = noticeListAdapter.getNotice(i)
            NoticePopupManager.closeNotice(this@WplNoticeMultipleActivity, notice)
            finish()
        }

        noticeListAdapter.clickListener = ItemClickListener { _, position, operate ->
            val notice = noticeListAdapter.getNotice(position)
            // Code 0 marks the notice read, while 1 and 2 schedule a reminder with 60 or 1440 (24
            // × 60), the same values the single-notice screen uses. Any other code skips straight
            // to removal.
            when(operate){
                0 -> {
                    viewModel.markNoticeRead(notice)
                }
                1 -> {
                    viewModel.scheduleReminder(notice, 60)
                }
                2 -> {
                    viewModel.scheduleReminder(notice, 1440)
                }
            }
            // The notice was fetched before removal, so the position was still valid. It is then
            // also dropped from the manager's list, so the timer check in onDestroy sees it gone.
            noticeListAdapter.removeItem(position)
            NoticePopupManager.noticeList.remove(notice)
            if (noticeListAdapter.noticeList.isEmpty()) {
                // Once the last row is gone, this overlay becomes the tap target that closes the
                // screen.
                binding.viewTouch.visibility = View.VISIBLE
            }
        }

        binding.viewTouch.setOnClickListener {
            // Taps only close the screen once every notice has been handled.
            if (noticeListAdapter.noticeList.isEmpty()) {
                NoticePopupManager.noticeChangedSubject.postValue(false)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With notices left, for example after "ignore all" or a row tap, the manager's timer is
        // started again.
        if (NoticePopupManager.noticeList.isNotEmpty()) {
            NoticePopupManager.restartTimer()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }
}
