/*
 * A full-width menu dialog anchored to the bottom of the screen that lists strings through
 * MenuAdapter. A confirm button runs an optional listener and then dismisses. Items and listeners
 * are set through chainable setters. Item clicks go straight to the adapter's listener and do not
 * close the dialog.
 */
package app.ec.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.MenuDialogBinding
import androidx.appcompat.app.AppCompatDialog
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quaralia.ec.R

class MenuDialog(context: Context) : AppCompatDialog(context) {

    private val menuAdapter: MenuAdapter = MenuAdapter()

    private val binding: MenuDialogBinding by lazy {
        MenuDialogBinding.bind(
            View.inflate(
                this.context,
                R.layout.ec_menu_dialog,
                null
            )
        )
    }

    private var onConfirmClickListener: View.OnClickListener? = null

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        // Zero decor padding plus MATCH_PARENT width lets the sheet reach both screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes are read, changed and assigned back, so the window applies the new width.
        window?.apply {
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
        binding.menuList.layoutManager = LinearLayoutManager(this.context)
        binding.menuList.adapter = menuAdapter
        // The stored listener runs first, then the dialog dismisses, even when no listener is set.
        binding.confirmButton.setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        onConfirmClickListener?.onClick(view)
        dismiss()
    }

    fun setItems(list: List<String>?): MenuDialog {
        // A non-null list is passed as a mutable copy, so later changes to the caller's list do
        // not reach the adapter. Null is passed on as null.
        menuAdapter.setNewInstance(list?.toMutableList())
        return this
    }

    fun setConfirmClickListener(listener: View.OnClickListener?): MenuDialog {
        this.onConfirmClickListener = listener
        return this
    }

    fun setItemClickListener(listener: OnItemClickListener): MenuDialog {
        menuAdapter.setOnItemClickListener(listener)
        return this
    }
}
