/*
 * Shows the first notice from NoticePopupManager.noticeList with four actions: open it, mark it
 * read, remind in one hour (60) or remind in one day (1440). Each action passes the notice to the
 * view model or manager, posts false to noticeChangedSubject and finishes. None of the actions
 * removes the notice from the shared list, so onDestroy restarts the manager's timer while that
 * list is non-empty.
 */
package com.quaralia.valvirio.features.notice.view

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.NoticeSingleBinding
import ui.page.settings.ActivitySettingsBean
import notice.viewmodel.NoticeListViewModel
import app.valvirio.login.NoticePopupManager
import com.quaralia.app.R
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseControlActivity
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.valvirio.features.notice.bean.WplNoticeInfoBean

@Route(path = "/activity/singlenotice")
class WplNoticeSingleActivity : BaseMvvmActivity() {
    override fun getActivitySettings(): ActivitySettingsBean {
        return ActivitySettingsBean(
            finishExitAnim = R.anim.wpl_slide_out_from_top
        )
    }

    // View binding and view model
    val binding by ActivityViewBindingProperty(SingleNoticeBindingInflater(this))

    val viewModel: NoticeListViewModel by viewModelLazy(SingleNoticeViewModelClassProvider)
    // View model provider
    object SingleNoticeViewModelClassProvider : () -> Class<NoticeListViewModel> {
        // Returns the view model Class
        override fun invoke(): Class<NoticeListViewModel> {
            return NoticeListViewModel::class.java
        }
    }

    // View binding inflater
    class SingleNoticeBindingInflater(private val baseActivity: BaseControlActivity) :
        (FragmentActivity) -> NoticeSingleBinding {
        override fun invoke(activity: FragmentActivity): NoticeSingleBinding {
            val inflater = LayoutInflater.from(activity)
            val binding = NoticeSingleBinding.inflate(inflater)
            // Content view placed into the container of the common activity page
            baseActivity.getControlBinding().contentLayout.addView(binding.root)
            return binding
        }
    }

    /**
     * The notice on screen, taken in initData from the head of the shared list.
     */
    private lateinit var notice: WplNoticeInfoBean

    override fun initData() {
        if (NoticePopupManager.noticeList.isNotEmpty()) {
            // Only index 0 is shown; later notices are left in the list for the timer to bring up
            // again.
            notice = NoticePopupManager.noticeList[0]
            binding.noticeItem.titleText.text = notice.typename
            binding.noticeItem.contentText.text = notice.pushinfo.title
            // The action menu becomes visible only when a notice was loaded.
            binding.noticeMenu.visibility = View.VISIBLE
        }
    }

    override fun initObserver() {}

    override fun initView() {

        binding.noticeItem.root.setOnClickListener {
            // Opening the notice goes through closeNotice; this screen also posts false before
            // finishing.
            NoticePopupManager.closeNotice(this@WplNoticeSingleActivity, notice)
            NoticePopupManager.noticeChangedSubject.postValue(false)
            finish()
        }

        binding.tvReaded.setOnClickListener {
            viewModel.markNoticeRead(notice)
            NoticePopupManager.noticeChangedSubject.postValue(false)
            finish()
        }

        binding.tvOnehourLater.setOnClickListener {
            // 60 here matches the one-hour button, and 1440 below is 24 × 60 for one day.
            viewModel.scheduleReminder(notice, 60)
            NoticePopupManager.noticeChangedSubject.postValue(false)
            finish()
        }

        binding.tvOnedayLater.setOnClickListener {
            viewModel.scheduleReminder(notice, 1440)
            NoticePopupManager.noticeChangedSubject.postValue(false)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer restarts whenever notices remain, including the one just handled, since it was
        // never removed from the list.
        if (NoticePopupManager.noticeList.isNotEmpty()) {
            NoticePopupManager.restartTimer()
        }
    }
}
