/*
 * Shows a full-width dialog at the bottom of the screen that lists strings through
 * SingleSelectAdapter, with an optional title. The setters return the dialog so calls can be
 * chained, and item clicks go straight to the listener given to setItemClickListener.
 */
package app.ec.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SingleSelectBinding
import androidx.appcompat.app.AppCompatDialog
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quaralia.ec.R

class SingleSelectDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Inflated on first access, which is the setContentView call in init, so the views exist
     * before any setter runs.
     */
    private val binding by lazy{
        SingleSelectBinding.bind(View.inflate(this.context, R.layout.ec_select_single_dialog, null))
    }
    private val adapter = SingleSelectAdapter()

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0,0,0,0)
        // Only the width is overridden, so the sheet spans the screen while the height keeps the
        // window's default.
        window?.attributes = window?.attributes?.also {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        binding.listView.layoutManager = LinearLayoutManager(this.context)
        binding.listView.adapter = adapter
    }

    fun setNegativeListener(listener: View.OnClickListener?): SingleSelectDialog {
        return this
    }

    fun setItemClickListener(listener: OnItemClickListener): SingleSelectDialog {
        adapter.setOnItemClickListener(listener)
        return this
    }

    fun setItems(list: List<String>?): SingleSelectDialog {
        // A non-null list is copied into a new mutable list before the adapter gets it.
        adapter.setNewInstance(list?.toMutableList())
        return this
    }

    fun setTitleText(sequence: CharSequence?): SingleSelectDialog {
        binding.titleText.text = sequence
        // Hides the title for null or empty text so no blank strip is left.
        binding.titleText.visibility = if (sequence.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }
}
