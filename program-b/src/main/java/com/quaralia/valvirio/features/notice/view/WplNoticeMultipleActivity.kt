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

    override fun getPageSettings(): ActivitySettingsBean {
        return ActivitySettingsBean(
            showNavbar = false,
            currentAnim = R.anim.wpl_slide_out_from_top
        )
    }

    // View binding and view model
    val binding by ActivityViewBindingProperty(MultipleNoticeBindingInflater(this))

    val viewModel: NoticeListViewModel by viewModels(viewModelClassProvider = MultipleNoticeViewModelClassProvider)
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
            baseActivity.getControlBinding().llContainer.addView(binding.root)
            return binding
        }
    }

    private lateinit var noticeListAdapter: WplSwipeNoticeAdapter

    override fun initData() {
        // Loads the first page. Later pages come from the refresh layout callback in initView.
        viewModel.loadNextPage()
    }

    override fun observeData() {
        viewModel.getNoticeList().observe(this) {
            // An empty result is ignored, so the adapter keeps the rows it already shows.
            if (it.isNotEmpty()) {
                noticeListAdapter.setItems(it)
            }
        }

        viewModel.getHasMore().observe(this) {
            binding.refreshLayout.s()
            binding.refreshLayout.I(it)
        }
    }

    override fun initView() {
        binding.refreshLayout.L {
            viewModel.loadNextPage()
        }
        binding.refreshLayout.J(false)

        binding.allIgnore.setOnClickListener {
            NoticePopupManager.noticeChangedSubject.postValue(false)
            finish()
        }

        noticeListAdapter = PoolHolder.getAdapter("SwipeNoticeListAdapter", this)

        binding.noticeList.apply {
            adapter = noticeListAdapter
            layoutManager = LinearLayoutManager(this@WplNoticeMultipleActivity)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            setItemAnimator(null)
            addOnScrollListener(ScrollStateListener())

            addItemDecoration(
                SpacingItemDecoration(
                    spacing = DensityUtil.dpToPx(8f),
                    )
            )
        }

        noticeListAdapter.setOnItemClickListener { adapter: RecyclerView.Adapter<*>, view: View, i: Int ->
            val notice = noticeListAdapter.getItem(i)
            // This path does not remove the notice from forceNotices itself, so onDestroy may
            // restart the timer if entries remain.
            NoticePopupManager.closeNotice(this@WplNoticeMultipleActivity, notice)
            finish()
        }

        noticeListAdapter.setClickListener { _, position, operate ->
            val notice = noticeListAdapter.getItem(position)
            // Operate 0 marks the notice read, and 1 and 2 schedule a reminder at 60 and 1440 (24
            // × 60). Any other value still removes the row below.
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
            // Removing from forceNotices as well as the adapter keeps onDestroy from restarting
            // the timer for a notice already handled here.
            noticeListAdapter.removeItem(position)
            NoticePopupManager.forceNotices.remove(notice)
            // Once the last row is gone, touchView is shown so that a tap anywhere can close the
            // page.
            if (noticeListAdapter.getItems().isEmpty()) {
                binding.touchView.visibility = View.VISIBLE
            }
        }

        binding.touchView.setOnClickListener {
            // Taps are ignored while rows remain, so the page cannot be dismissed with notices
            // left unhandled.
            if (noticeListAdapter.getItems().isEmpty()) {
                NoticePopupManager.noticeChangedSubject.postValue(false)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer restarts only when forced notices are still pending after this page closes.
        if (NoticePopupManager.forceNotices.isNotEmpty()) {
            NoticePopupManager.restartTimer()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }
}
