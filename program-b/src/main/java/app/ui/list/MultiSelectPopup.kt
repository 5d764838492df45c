/*
 * Shows a full-width, undimmed dialog pinned to the top of the window, holding a vertical list
 * driven by a single-select adapter. The layout binding is inflated lazily on its first use in
 * init, where the window is also styled. The setters return the dialog so calls can be chained.
 */
package app.ui.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.util.DensityUtil
import app.databinding.EcMultiSelectPopBinding
import app.ec.dialog.SingleSelectAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quaralia.ec.R

class MultiSelectPopup  constructor(context:Context): AppCompatDialog(context) {

    private val binding : EcMultiSelectPopBinding by lazy {
        EcMultiSelectPopBinding.bind(View.inflate(this@MultiSelectPopup.context,R.layout.ec_multi_select_pop,null))
    }

    private val adapter = SingleSelectAdapter()

    init {
        setContentView(binding.root)

        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setGravity(Gravity.TOP)
        }

        // Top padding of 44dp pushes the list down from the top edge of the window.
        window?.decorView?.setPadding(0, DensityUtil.dp2px(44f),0,0)

        window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = it
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.adapter = adapter
    }



    fun setOnItemClickListener(listener: OnItemClickListener) = apply{
        adapter.setOnItemClickListener(listener)
    }

    /**
     * toMutableList copies the list, so later changes to the caller's list don't reach the
     * adapter.
     */
    fun setItems(list:MutableList<String>?)= apply{
        adapter.setNewInstance(list?.toMutableList())
    }

    fun setOnClickListener(listener:View.OnClickListener)= apply{

    }
}
