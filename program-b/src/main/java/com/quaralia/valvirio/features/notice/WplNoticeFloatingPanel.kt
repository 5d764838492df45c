/*
 * Shows up to three stacked notice cards built from NoticePopupManager's shared lists, and turns
 * taps and vertical swipes on them into closing notices or opening the notice pages.
 * refreshNotices compares noticeList with floatNotices, which mirrors the cards on screen. It then
 * builds a fresh animated stack, adds only the new notices on top, or rebuilds the stack from
 * floatNotices without animation. Each card goes through addNotice, which trims the oldest card
 * and its floatNotices entry at the cap and then calls relayoutCards to inset older cards.
 * mCardList and floatNotices stay in the same order, and the last entry of each is the top card.
 */
package com.quaralia.valvirio.features.notice

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.quaralia.app.R
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.valvirio.features.notice.bean.WplNoticeInfoBean

import app.common.util.DensityUtil
import app.valvirio.login.NoticePopupManager

class WplNoticeFloatingPanel : RelativeLayout, View.OnTouchListener {
    /**
     * The card cap, also used to decide how many entries of noticeList are shown.
     */
    private val maxCards = 3
    /**
     * Cards in the order they were added: index 0 is the oldest, bottom card and the last index is
     * the top one; addNotice trims index 0 here and in floatNotices together so both lists stay
     * aligned.
     */
    var mCardList = ArrayList<View>()
    /**
     * Where the last ACTION_DOWN landed, used by ACTION_UP to measure the gesture.
     */
    var mLastX = 0f
    var mLastY = 0f

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun addNotice(notice: WplNoticeInfoBean, withAnim: Boolean) {
        // At the cap the oldest card leaves the view, mCardList and floatNotices together, so the
        // new card becomes the third.
        if (mCardList.size >= maxCards) {
            removeView(mCardList[0])
            mCardList.removeAt(0)
            NoticePopupManager.floatNotices.removeAt(0) // 移除最早添加的卡片
        }

        val layout = createCardView(notice)

        mCardList.add(layout)

        if (withAnim) {
            playCardAnimation(layout, false)
        }

        // Adding last makes this card draw above the earlier ones, and addView gives it default
        // layout params that relayoutCards then copies.
        addView(layout)
        // Every card sends its touches to this panel's onTouch.
        layout.setOnTouchListener(this)
        relayoutCards()
    }

    /**
     * Fades alpha 0 → 0.5 → 1 while moving translationY in pixels: from -10 to 20 when isRight is
     * false, from 20 to -10 when true.
     */
    private fun createSlideAnimator(view: View, duration: Int, isRight: Boolean): Animator {
        val animatorSet = AnimatorSet()

        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1f)
        alphaAnim.setDuration(duration.toLong())

        val translateAnim = if (isRight) {
            ObjectAnimator.ofFloat(view, "translationY", 20f, -10f).setDuration(duration.toLong())
        } else {
            ObjectAnimator.ofFloat(view, "translationY", -10f, 20f).setDuration(duration.toLong())
        }

        animatorSet.playTogether(alphaAnim, translateAnim)

        return animatorSet
    }

    /**
     * Empties the views and both manager lists, so a later refreshNotices finds noticeList empty
     * and returns early.
     */
    private fun clearCards() {
        removeAllViews()
        NoticePopupManager.noticeList.clear()
        NoticePopupManager.floatNotices.clear()
        mCardList.clear()
    }

    private fun playCardAnimation(view: View, isRight: Boolean) {
        val animSet = AnimatorSet()
        val present = createSlideAnimator(view, 500, isRight)
        animSet.play(present)
        animSet.start()
    }

    /**
     * Inflated without a parent, so the card has no layout params until addNotice adds it to the
     * panel.
     */
    fun createCardView(bean: WplNoticeInfoBean): View {
        val layout: View = LayoutInflater.from(context).inflate(R.layout.wpl_item_notice, null)
        val tvTitle: TextView = layout.findViewById<TextView>(R.id.tv_title)
        val tvContent: TextView = layout.findViewById<TextView>(R.id.tv_content)

        tvTitle.setText(bean.typename)
        tvContent.setText(bean.pushinfo.title)

        return layout
    }

    /**
     * Offset n = size-1-i, so the top card gets 35dp top and 20dp side margins and each older card
     * 7dp more. With three cards, i=0 gets 49dp top and 34dp sides, while i=2 gets 35dp and 20dp,
     * so older cards peek out lower and narrower.
     */
    fun relayoutCards() {
        for (i in 0 until mCardList.size) {
            val card = mCardList[i]
            //设置卡片布局
            val cardLayoutParams = LayoutParams(card.layoutParams)
            cardLayoutParams.width = LayoutParams.MATCH_PARENT

            if (mCardList.isNotEmpty()) {
                cardLayoutParams.apply {
                    topMargin = DensityUtil.dpToPx(35f) + DensityUtil.dpToPx(7f) * (mCardList.size - 1 - i)
                    leftMargin = DensityUtil.dpToPx(20f) + DensityUtil.dpToPx(7f) * (mCardList.size - 1 - i)
                    rightMargin = DensityUtil.dpToPx(20f) + DensityUtil.dpToPx(7f) * (mCardList.size - 1 - i)
                }
            }

            card.layoutParams = cardLayoutParams
        }

    }

    /** NoticeFloatingCallbacks: the notice list changed and has notices to show. */
    fun show() {
        // Cards are rebuilt before the panel becomes visible, so stale cards are not shown first.
        refreshNotices()
        visibility = View.VISIBLE
    }

    /** NoticeFloatingCallbacks: no notice to show any more. */
    fun hide() {
        visibility = View.GONE
    }

    /**
     * noticeList index 0 ends up as the top card, because the first entries are reversed or walked
     * backwards before being added.
     */
    fun refreshNotices() {
        //暂无待处理公告
        if (NoticePopupManager.noticeList.isEmpty()) {
            NoticePopupManager.floatNotices.clear()
            return
        }

        // 创建并添加卡片
        if (NoticePopupManager.floatNotices.isEmpty()) {
            val withAnim = true
            // cards this panel still shows from an earlier list (e.g. before another login) go first,
            // so addNotice's cap never trims floatNotices while they are added
            if (mCardList.isNotEmpty()) {
                removeAllViews()
                mCardList.clear()
            }
            // With five notices [n0..n4], floatNotices becomes [n0,n1,n2], then reversed to
            // [n2,n1,n0], so n0 is added last and sits on top.
            if (NoticePopupManager.noticeList.size > maxCards) {
                NoticePopupManager.floatNotices.addAll(NoticePopupManager.noticeList.subList(0, maxCards))
            } else {
                NoticePopupManager.floatNotices.addAll(NoticePopupManager.noticeList)
            }
            NoticePopupManager.floatNotices.reverse()
            NoticePopupManager.floatNotices.forEach { notice ->
                addNotice(notice, withAnim)
            }
            NoticePopupManager.resetAndStartTimer()
        } else {
            // 增量更新
            val topItemId: String? = NoticePopupManager.floatNotices.last().messageguid
            val withAnim = NoticePopupManager.noticeList[0].messageguid != topItemId
            if (withAnim) {
                // 如果第一个公告消息，跟顶部的卡片不一致，说明有未展示的新消息
                for (i in (if (NoticePopupManager.noticeList.size > maxCards) maxCards else NoticePopupManager.noticeList.size) - 1 downTo 0) {
                    val notice = NoticePopupManager.noticeList[i]
                    if (notice.messageguid != topItemId) {
                        addNotice(notice, withAnim)
                        NoticePopupManager.floatNotices.add(notice)
                    }
                }
                NoticePopupManager.resetAndStartTimer()
            } else {
                // 按floatNotices重建卡片，不用添加动画
                if (mCardList.isNotEmpty()) {
                    removeAllViews()
                    mCardList.clear()
                }
                NoticePopupManager.floatNotices.forEach { notice ->
                    addNotice(notice, withAnim)
                }
            }
        }
    }

    /**
     * Returning true for every event claims the gesture at ACTION_DOWN, which is what lets
     * ACTION_UP arrive here.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = event.x
                mLastY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val offtsetX = event.x - mLastX
                val offtsetY = event.y - mLastY

                // 移动距离很小，视为点击
                if (Math.abs(offtsetX) < 5 && Math.abs(offtsetY) < 5) {
                    // With several notices the timer stops and the list page opens. With one
                    // notice, that notice is closed and the panel cleared.
                    if (NoticePopupManager.noticeList.size > 1) {
                        NoticePopupManager.stopTimer()
                        PageRouter.getsInstance()
                            .build("/activity/multiplenotice")
                            .withTransition(R.anim.wpl_slide_in_from_top, -1)
                            .navigation(context)
                    } else {

                        // Uses the activity's lifecycle when the panel sits in an
                        // AppCompatActivity, otherwise the process lifecycle.
                        val lifecycleOwner = if (context is AppCompatActivity) {
                            context as LifecycleOwner
                        } else {
                            ProcessLifecycleOwner.get()
                        }
                        NoticePopupManager.closeNotice(
                            lifecycleOwner,
                            NoticePopupManager.noticeList.get(0)
                        )
                        clearCards()
                    }

                }

                // 上滑关闭卡片，下滑打开公告页面
                if (offtsetY < -5) {
                    clearCards()
                } else if (offtsetY > 5) {
                    NoticePopupManager.stopTimer()
                    // The number of cards on screen picks the single or multiple notice page; with
                    // no cards only the timer stops.
                    if (mCardList.isNotEmpty() && mCardList.size == 1) {
                        PageRouter.getsInstance()
                            .build("/activity/singlenotice")
                            .withTransition(R.anim.wpl_slide_in_from_top, -1)
                            .navigation(context)
                    } else if (mCardList.isNotEmpty() && mCardList.size > 1) {
                        PageRouter.getsInstance()
                            .build("/activity/multiplenotice")
                            .withTransition(R.anim.wpl_slide_in_from_top, -1)
                            .navigation(context)
                    }
                }
            }
        }
        return true
    }
}
