/*
 * Feeds a RecyclerView of notices in which each row is a swipeable content view with three menu
 * buttons behind it: read, remind in one hour and remind in one day. getItemViews supplies the
 * buttons and bindMenu fills the content. bindMenu also stores the row position in the root view's
 * tag, and the click listener set in createContentViewHolder reads that tag back and passes the
 * adapter, view and position to itemClickListener.
 */
package com.quaralia.valvirio.features.notice.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.app.v820.main.message_refactor.adapter.AbstractSwipeAdapter
import com.quaralia.valvirio.features.notice.bean.WplNoticeInfoBean

import app.common.util.DensityUtil
import app.ui.binding2.SwipeNoticeItemBinding

import java.util.LinkedList

open class WplSwipeNoticeAdapter(mContext: Context) : AbstractSwipeAdapter<WplSwipeNoticeAdapter.NoticeViewHolder>(mContext) {
    /**
     * Backing data; a notice's index here is its adapter position.
     */
    val noticeList = ArrayList<WplNoticeInfoBean>()
    override fun getItemCount(): Int {
        return noticeList.size
    }

    /**
     * Builds three new menu views on every call. Each view's tag is its menu index, which tells
     * the tap handling which action was picked.
     */
    override fun getItemViews(position: Int): List<View> {
        val menuNames = arrayOf(
            mContext.getString(R.string.msg_readed),
            mContext.getString(R.string.msg_onehour_later),
            mContext.getString(R.string.msg_oneday_later)
        )
        val list = LinkedList<View>()
        for (i in 0..2) {
            val menuName = menuNames[i]
            val view = LayoutInflater.from(mContext).inflate(R.layout.wpl_menu_notice, null)
            val tvMenu = view.findViewById<TextView>(R.id.tv_menu_name)
            val vEndLine = view.findViewById<View>(R.id.line)
            tvMenu.text = menuName
            tvMenu.setTextColor(Color.parseColor("#8A8F99"))

            // tag 为菜单序号：0 已读，1 一小时后提醒，2 一天后提醒
            if (TextUtils.equals(menuName, mContext.getString(R.string.msg_readed))) {
                tvMenu.setTextColor(Color.parseColor("#2E6AE3"))
                view.tag = 0
            } else if (TextUtils.equals(menuName, mContext.getString(R.string.msg_onehour_later))) {
                view.tag = 1
            } else if (TextUtils.equals(menuName, mContext.getString(R.string.msg_oneday_later))) {
                view.tag = 2
                // The last menu button hides its divider line.
                vEndLine.visibility = View.GONE
            }
            tvMenu.setPadding(DensityUtil.dpToPx(mContext, 10), 0, DensityUtil.dpToPx(mContext, 10), 0)
            list.add(view)
        }

        return list
    }

    fun addNotices(list: ArrayList<WplNoticeInfoBean>) {
        noticeList.addAll(list)
        notifyDataSetChanged()
    }

    fun getNotice(position: Int): WplNoticeInfoBean {
        return noticeList[position]
    }

    /**
     * Besides styling the menu background, this binds the row content and writes the position into
     * the root tag that the click listener reads. menuLayout's params must be
     * LinearLayout.LayoutParams, since the cast would fail otherwise.
     */
    override fun bindMenu(holder: NoticeViewHolder, position: Int, menuLayout: LinearLayout?) {
        menuLayout?.setBackgroundResource(R.drawable.wpl_round_white_bg)
        val layoutParams = menuLayout?.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = DensityUtil.dpToPx(8f)
        val bean = noticeList[position]
        holder?.binding?.root?.tag = position
        holder?.binding?.tvTitle?.text = bean.typename
        holder?.binding?.tvContent?.text = bean.pushinfo.title
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        val binding = SwipeNoticeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The tag is read at click time, so it reflects the position from the latest bind.
        binding.root.setOnClickListener { v -> itemClickListener?.let { it(this, v, v.tag as Int) } }
        return NoticeViewHolder(binding)
    }

    /**
     * Rows after the removed one are rebound so their tags get the shifted positions. Removing
     * index 1 of four leaves three, and notifyItemRangeChanged(1, 2) rebinds rows 1 and 2.
     */
    fun removeItem(position: Int) {
        noticeList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, noticeList.size - position)
    }

    class NoticeViewHolder(val binding: SwipeNoticeItemBinding) : SwipeViewHolder(binding.root) {

    }

    /**
     * Receives the adapter, clicked view and position; while null, row clicks do nothing.
     */
    var itemClickListener: ((RecyclerView.Adapter<*>, View, Int) -> Unit)? = null
}
