/*
 * Feeds a grid of message heads in one of two modes: a top row capped at the column count, or a
 * draggable full list. loadMessages merges pinned and recent messages on an IO thread and sorts
 * them newest first. Back on the main thread, setData rebuilds dataList and the whole grid is
 * redrawn. When the list is longer than columns, slot columns - 1 becomes a "more" cell, which
 * onBindViewHolder sends to bindMoreItem. A long press in draggable mode stores the position in
 * dragState and hides that cell, and bindItem keeps it hidden while the drag lasts.
 */
package com.quaralia.app.v820.main.message_refactor.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.quaralia.app.R
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.makeramen.roundedimageview.RoundedImageView
import app.ui.binding2.MessageTopItemBinding
import app.image.util.ImageLoader
import app.message.refactor.MessageDragShadowBuilder
import app.message.refactor.MessageTypeHelper
import app.net.HttpService
import app.common2.StringUtils
import app.logging.LogConfig
import app.logging.LogFormatter
import app.ui.tint.ViewTintHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

open class RefactorMessageTopAdapter(
    private val mContext: Context,
    val mode: Int = MODE_TOP_VIEW
) : RecyclerView.Adapter<RefactorMessageTopAdapter.MessageTopViewHolder>() {
    /**
     * Read once at construction, clamped to 2..5 by getMessageTopColumn.
     */
    val columns: Int = getMessageTopColumn(mContext)

    /**
     * pair.first: 正在被拖拽的item的位置
     */
    var dragState: Pair<Int, Boolean> = Pair(-1, false)

    /**
     * The list the grid binds from. In draggable mode it can hold a blank placeholder bean at the
     * "more" slot.
     */
    val dataList: MutableList<BaseMessageBean> = LinkedList()
    /**
     * Caches kept between loads, so a null argument to loadMessages reuses the previous list.
     */
    val pinnedMessages: MutableList<BaseMessageBean> = LinkedList()
    val recentMessages: MutableList<BaseMessageBean> = LinkedList()

    /**
     * The subscription of the latest loadMessages call, cancelled by dispose().
     */
    private var disposable: Disposable? = null

    /**
     * When false, every count badge and red dot is hidden.
     */
    var showTips = false

    /**
     * While set, blocked messages show only a red dot instead of their blocked-style count.
     */
    var selectAll = false

    private var itemClickListener: ((RecyclerView.Adapter<*>, View, Int) -> Unit)? = null

    fun setItemClickListener(listener: ((RecyclerView.Adapter<*>, View, Int) -> Unit)?) {
        itemClickListener = listener
    }

    open fun dispose() {
        disposable?.dispose()
    }

    /**
     * Example with columns 5 and seven messages in draggable mode: a blank bean goes in at index
     * 4, the size becomes 8, and the messages from index 4 shift to 5..7. With exactly five
     * messages nothing is inserted.
     */
    fun setData(value: List<BaseMessageBean>) {
        dataList.clear()
        dataList.addAll(value)
        if (mode == MODE_DRAGGABLE_VIEW && dataList.size > columns) {
            // 在“更多”项的位置插入一个空项
            dataList.add(columns - 1, BaseMessageBean())
        }
    }

    /**
     * The merge and sort run in map on the IO scheduler, and the result is applied on the main
     * thread.
     */
    open fun loadMessages(pinnedMessages: List<BaseMessageBean>?, recentMessages: List<BaseMessageBean>?) {
        disposable = Observable.just(1)
            .map {
                if (pinnedMessages != null) {
                    this.pinnedMessages.clear()
                    this.pinnedMessages.addAll(pinnedMessages)
                }
                if (recentMessages != null) {
                    this.recentMessages.clear()
                    this.recentMessages.addAll(recentMessages)
                }
                val messages: MutableList<BaseMessageBean> = LinkedList()
                // 将两个列表合并
                messages.addAll(this.pinnedMessages)
                messages.addAll(this.recentMessages)
                // 按照消息时间降序排列
                messages.sortWith(Comparator { o1, o2 -> o2.msgDateTime.compareTo(o1.msgDateTime) })
                messages
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t ->
                    setData(t)
                    // A full refresh is needed because the order can change and a placeholder may
                    // have been inserted.
                    notifyDataSetChanged()
                },
                { e -> timber.log.Timber.tag(LogConfig.tag).d(LogFormatter.format(e.message)) }
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageTopViewHolder {
        val binding = MessageTopItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        val holder = MessageTopViewHolder(binding)
        // layoutPosition is read at click time, so a recycled holder reports its current slot.
        binding.root.setOnClickListener { v: View -> itemClickListener?.invoke(this, v, holder.layoutPosition) }
        // The event is left unconsumed (false) unless it starts a drag, which needs draggable mode
        // and a cell other than "more".
        holder.itemView.setOnLongClickListener { v: View ->
            if (mode == MODE_DRAGGABLE_VIEW && !isMoreItem(holder.adapterPosition)) {
                // 震动
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                // The position is stored before the view is hidden, so a rebind during the drag
                // also keeps this cell invisible through bindItem.
                dragState = Pair(holder.adapterPosition, false)
                holder.itemView.visibility = INVISIBLE
                val imageView = v.findViewById<RoundedImageView>(R.id.iv_head)
                // startDragAndDrop exists only from API 24. Older versions use startDrag. Both
                // pass the head image as the drag's local state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v.startDragAndDrop(null, MessageDragShadowBuilder(imageView), imageView, View.DRAG_FLAG_OPAQUE)
                    return@setOnLongClickListener true
                } else {
                    v.startDrag(null, MessageDragShadowBuilder(imageView), imageView, 0)
                    return@setOnLongClickListener true
                }
            }
            false
        }
        return holder
    }

    override fun onBindViewHolder(holder: MessageTopViewHolder, position: Int) {
        // bindMoreItem rotates the head by 180 degrees, so a reused holder must be reset here.
        holder.binding.ivHead.rotation = 0f
        if (isMoreItem(position)) {
            bindMoreItem(holder, position)
        } else {
            bindItem(holder, position)
        }
    }

    override fun getItemCount(): Int {
        // In top mode the cell count stops at columns. For example, with columns 5 and nine
        // messages there are 5 cells, and the last one is "more".
        return if (mode == MODE_TOP_VIEW && dataList.size > columns) {
            columns
        } else {
            dataList.size
        }
    }

    open fun isMoreItem(position: Int): Boolean {
        // Only slot columns - 1 qualifies, and only when the list exceeds columns. With columns 4
        // and four messages, all four show as normal cells.
        return position == columns - 1 && dataList.size > columns
    }

    open fun bindItem(holder: MessageTopViewHolder, i: Int) {
        // The dragged cell stays invisible and is not bound, leaving a gap where it was picked up.
        if (mode == MODE_DRAGGABLE_VIEW && dragState.first != -1 && dragState.first == i) {
            holder.itemView.visibility = INVISIBLE
            return
        } else {
            holder.itemView.visibility = VISIBLE
        }
        val msgTop: BaseMessageBean = dataList[i]
        val name = MessageTypeHelper.getDisplayText(msgTop)
        holder.binding.run {
            tvName.text = name
            // A cell last bound as the "more" cell would keep its grey name and tint.
            tvName.setTextColor(holder.nameColors)
            ivHead.clearColorFilter()

            // System messages get an oval head.
            ivHead.setOval(MessageTypeHelper.isSystemMessage(msgTop))
            ivHead.mutateBackground(MessageTypeHelper.isSystemMessage(msgTop))
            // Only msgType "1" hands tvHead and the name to ImageLoader. Other types hide tvHead
            // first. File URLs and remote URLs use different ImageLoader calls.
            if (TextUtils.equals(msgTop.msgType, "1")) {
                if (msgTop.iconUrl.startsWith("file:///")) {
                    ImageLoader.loadImageWithOptions(ivHead, tvHead, name, msgTop.iconUrl, null)
                } else {
                    ImageLoader.loadImageOrPlaceholder(ivHead, tvHead, name, msgTop.iconUrl, null)
                }
            } else {
                tvHead.visibility = View.GONE
                ivHead.background = null
                if (MessageTypeHelper.isSystemMessage(msgTop)) {
                    ImageLoader.loadImageWithOptions(
                        ivHead,
                        tvHead,
                        name,
                        msgTop.iconUrl,
                        RequestOptions().placeholder(MessageTypeHelper.getIconResId(msgTop))
                    )
                } else if (!TextUtils.isEmpty(msgTop.iconUrl)) {
                    // Remote avatars are fetched with a bearer Authorization header. If the fetch
                    // fails, AvatarLoadListener swaps in the type icon. An empty URL goes straight
                    // to that icon.
                    Glide.with(ivHead)
                        .load(
                            GlideUrl(
                                msgTop.iconUrl, LazyHeaders.Builder()
                                    .addHeader("Authorization", HttpService.bearerAuthHeader())
                                    .build()
                            )
                        )
                        .listener(AvatarLoadListener(this, msgTop))
                        .into(ivHead)
                } else {
                    ivHead.setImageResource(MessageTypeHelper.getIconResId(msgTop))
                }
            }

            if (showTips) {
                // Badge example: tips "150" shows "99+", and a value under 1 hides both views. A
                // blocked message shows a blocked-style count, or only a red dot while selectAll
                // is set.
                val value: Int = StringUtils.toInt(msgTop.tips)
                if (value < 1) {
                    tvTips.visibility = INVISIBLE
                    tvTipReddot.visibility = INVISIBLE
                } else {
                    tvTips.text = if (value > 99) "99+" else value.toString()
                    if (!msgTop.isBlocked) { //不是阻断的消息
                        tvTips.setNormalStyle()
                        tvTips.visibility = VISIBLE
                        tvTipReddot.visibility = INVISIBLE
                    } else {
                        if (selectAll) {
                            tvTips.visibility = INVISIBLE
                            tvTipReddot.visibility = VISIBLE
                        } else {
                            tvTips.setBlockedStyle()
                            tvTips.visibility = VISIBLE
                            tvTipReddot.visibility = INVISIBLE
                        }
                    }
                }
            } else {
                tvTips.visibility = INVISIBLE
                tvTipReddot.visibility = INVISIBLE
            }

            if (holder.itemView.visibility != VISIBLE) {
                holder.itemView.visibility =  VISIBLE
            }
        }
    }

    open fun bindMoreItem(holder: MessageTopViewHolder, i: Int) {
        // The "more" cell is always shown, because a long press never starts a drag from it.
        holder.itemView.visibility = VISIBLE
        // The same arrow icon is used in both modes. Draggable mode turns it upside down and uses
        // the "up" text instead of "open".
        holder.binding.ivHead.setImageResource(R.mipmap.img_contacts_btn_top_down)
        if (mode == MODE_DRAGGABLE_VIEW) {
            holder.binding.ivHead.rotation = 180f
            holder.binding.tvName.text = mContext.getString(R.string.wpl_msg_top_up)
        } else {
            holder.binding.tvName.text = mContext.getString(R.string.wpl_msg_top_open)
        }
        // The grey name and tint stay on the view. bindItem undoes them with nameColors and
        // clearColorFilter when the holder is reused.
        holder.binding.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.message_tag_type_grey_text))
        ViewTintHelper.setTint(holder.binding.ivHead, ContextCompat.getColor(mContext, R.color.main_fragment_grey_background))
        holder.binding.tvTipReddot.visibility = INVISIBLE
        // The sum starts at columns - 1, so it counts the message under the "more" slot plus every
        // hidden one, skipping blocked messages. Example with columns 5 and tips 3, 10 (blocked)
        // and 98 at indexes 4..6: the total is 101, shown as "99+".
        if (showTips && mode == MODE_TOP_VIEW) {
            var carrier = 0
            for (j in columns - 1 until dataList.size) {
                val msgTop: BaseMessageBean = dataList[j]
                if (!msgTop.isBlocked) {
                    carrier += StringUtils.toInt(msgTop.tips)
                }
                if (carrier < 1) {
                    holder.binding.tvTips.visibility = INVISIBLE
                } else {
                    holder.binding.tvTips.visibility = VISIBLE
                    holder.binding.tvTips.text = if (carrier > 99) "99+" else carrier.toString()
                }
            }
        } else {
            holder.binding.tvTips.visibility = INVISIBLE
        }
    }

    /**
     * Exposes the same clamped column count the adapter caps its cells on.
     */
    fun spanCount(): Int = columns

    /**
     * Falls back to 5 if the resource is missing. A resource value of 7 becomes 5, and a value of
     * 1 becomes 2.
     */
    private fun getMessageTopColumn(context: Context): Int {
        var v = 5
        try {
            v = context.resources.getInteger(R.integer.message_top_column)
            if (v > 5) {
                v = 5
            } else if (v < 2) {
                v = 2
            }
        } catch (e: Resources.NotFoundException) {
        }
        return v
    }

    class MessageTopViewHolder(val binding: MessageTopItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured at inflation, before any bind changes the color, so bindItem can restore the
         * default after a "more" bind.
         */
        val nameColors: ColorStateList = binding.tvName.textColors
    }
    /**
     * Top mode caps the cell count at columns. Draggable mode shows every message and allows
     * long-press drags.
     */
    companion object {
        const val MODE_TOP_VIEW = 0
        const val MODE_DRAGGABLE_VIEW = 1
    }
}
