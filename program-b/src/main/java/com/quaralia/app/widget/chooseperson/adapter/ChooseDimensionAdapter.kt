/*
 * Lists DimensionBean titles as plain text rows in a RecyclerView, reusing the
 * ChooseOuAdapterBinding row layout with its checkbox area and count hidden. onCreateViewHolder
 * inflates each row without a parent and sends clicks to itemClickListener. onBindViewHolder sizes
 * each row and its text from the shared companion values, then sets the title.
 */
package com.quaralia.app.widget.chooseperson.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.image.util.BitmapUtils
import app.ui.binding2.ChooseOuAdapterBinding
import app.ui.recycler.OnItemClickListener
import com.quaralia.app.v820.main.contact.bean.DimensionBean

/**
 * 选人界面 专项
 */
open class ChooseDimensionAdapter(val data: List<DimensionBean>, private val context: Context) : RecyclerView.Adapter<ChooseDimensionAdapter.DimensionViewHolder>() {

    /**
     * Shared by every instance and converted from dp at each bind, so a change applies to rows
     * bound afterwards; e.g. 52 dp is 156 px at density 3.
     */
    companion object {
        /**
         * 普通文本 item高度
         */
        @JvmField
        var itemHeight = 52f

        /**
         * 普通文本 left Margin
         */
        @JvmField
        var itemMarginStart = 20f
    }

    var itemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: DimensionViewHolder, position: Int) {
        val binding = holder.binding
        // The row is inflated with no parent, so its height is set here on every bind.
        val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BitmapUtils.dpToPx(itemHeight))
        binding.root.layoutParams = layoutParams
        binding.llChoosePersonOuCb.visibility = View.GONE

        // The start margin is applied only when the text's params are LinearLayout ones.
        if (binding.choosePersonOuTv.layoutParams is LinearLayout.LayoutParams) {
            val params = binding.choosePersonOuTv.layoutParams as LinearLayout.LayoutParams
            params.marginStart = BitmapUtils.dpToPx(itemMarginStart)
            binding.choosePersonOuTv.layoutParams = params
        }
        binding.chooseTvCount.visibility = View.GONE
        val bean: DimensionBean? = data[position]
        if (bean != null) {
            binding.choosePersonOuTv.text = bean.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DimensionViewHolder {
        val binding = ChooseOuAdapterBinding.inflate(LayoutInflater.from(context), null, false)
        val holder = DimensionViewHolder(binding)
        holder.itemView.setOnClickListener {
            // Read at click time, so it gives the row's current position; it can be
            // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
            val position = holder.adapterPosition
            itemClickListener?.onItemClick(this, it, position)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class DimensionViewHolder(val binding: ChooseOuAdapterBinding) : RecyclerView.ViewHolder(binding.root)
}
