/*
 * Builds preconfigured dialogs and popups, and returns each one without showing it, so the caller
 * must call show. Each function creates a CommonDialog, MenuDialog, ToolDialog, MultiSelectPopup
 * or SingleSelectDialog, fills it from the arguments and wires the caller's callbacks. Item-tap
 * handlers are wrapped so the caller's code runs before the dialog closes. The input and
 * multi-choice builders place a view they create into a CommonDialog. They read that view's state
 * only when a button is pressed and pass it to the callback along with the dialog.
 */
package app.ec.dialog

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtil
import app.ui.list.MultiSelectPopup
import app.webview.chrome.model.ActionItem
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.view.ECRegexEditText

object DialogFactory {
    fun showMenuDialog(
        context: Context,
        datas: List<String>,
        itemClickListener: OnItemClickListener?,
        confirmListener: View.OnClickListener?,
    ): MenuDialog {
        val menuDialog = MenuDialog(context)
        menuDialog.setItems(datas)
        // The caller's handler runs first and the menu then always closes after an item tap.
        menuDialog.setItemClickListener { adapter, view, position ->
            itemClickListener?.onItemClick(adapter, view, position)
            menuDialog.dismiss()
        }
        // MenuDialog itself closes after its confirm listener returns, so confirmListener does not
        // need to call dismiss.
        menuDialog.setConfirmClickListener(confirmListener)
        return menuDialog
    }

    fun createSimpleDialog(
        context: Context,
        title: CharSequence? = null,
        image: String? = null,
        source: String? = null,
        datas: List<ActionItem>,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null,
    ): ToolDialog {
        // Title goes to the cancel text slot, and null values are passed through unchanged.
        val dialog = ToolDialog(context)
        dialog.setCancelText(title)
        dialog.setImage(image)
        dialog.setSource(source)
        // Only the tool items are filled here, and setMoreItems is never called, unlike the select
        // variant below.
        dialog.setToolItems(datas)
        dialog.setCancelListener(cancelListener)
        dialog.setConfirmListener(confirmListener)
        return dialog
    }

    fun createSelectDialog(
        context: Context,
        title: CharSequence? = null,
        image: String? = null,
        toolItems: List<ActionItem>,
        moreItems: List<ActionItem>,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null,
    ): ToolDialog {
        val dialog = ToolDialog(context)
        dialog.setCancelText(title)
        dialog.setImage(image)
        // Source is set to null on purpose, so this variant never shows a source.
        dialog.setSource(null)
        dialog.setToolItems(toolItems)
        // This variant also fills the more-items list, so it carries both the tool row and the
        // more row.
        dialog.setMoreItems(moreItems)
        dialog.setCancelListener(cancelListener)
        dialog.setConfirmListener(confirmListener)
        return dialog
    }

    fun createInputDialog(
        context: Context,
        title: CharSequence?,
        hint: CharSequence?,
        positiveText: CharSequence?,
        positiveTextClickListener: ((CommonDialog, CharSequence) -> Unit)?,
        negativeText: CharSequence?,
        negativeTextClickListener: ((CommonDialog, CharSequence) -> Unit)?,
    ): CommonDialog {
        // The edit text is built in code and added through addContentView with its default params,
        // so it spans the dialog's width and wraps its content height.
        val editText = ECRegexEditText(context)
        editText.hint = hint
        // Typed text is read only when a button is pressed, so each callback gets the current
        // input.
        editText.background = ContextCompat.getDrawable(
            context,
            R.drawable.ec_dialog_input_bg
        )
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val padDp = 10f
        val vPadDp = 5f
        // Padding is 10dp horizontally and 5dp vertically, turned into pixels for the screen
        // density.
        val padPx = DensityUtil.dp2px(padDp)
        val vPadPx = DensityUtil.dp2px(vPadDp)
        editText.setPadding(padPx, vPadPx, padPx, vPadPx)
        val inputDialog = CommonDialog(context)
        // An empty or null title hides the title line entirely.
        inputDialog.setMessage(title)
        inputDialog.addContentView(editText)
        // If positiveText is empty, CommonDialog hides this button and never sets its listener, so
        // positiveTextClickListener can never fire. When the button is shown, the dialog closes
        // right after the callback returns.
        inputDialog.setPositiveButton(positiveText) {
            positiveTextClickListener?.invoke(it, editText.text.toString())
        }
        // The negative button does not close the dialog; negativeTextClickListener must dismiss it
        // itself.
        inputDialog.setNeutralButton(negativeText) {
            negativeTextClickListener?.invoke(it, editText.text.toString())
        }
        return inputDialog
    }

    fun createMultiChoiceDialog(
        context: Context,
        title: CharSequence? = null,
        list: List<String>?,
        selectedList: List<Int>? = null,
        layoutManager: RecyclerView.LayoutManager? = null,
        canSelect: ((MultiSelectAdapter, position: Int) -> Boolean)? = null,
        positiveText: CharSequence? = null,
        onPositive: ((CommonDialog, MultiSelectAdapter, HashSet<Int>) -> Unit)? = null,
        negativeText: CharSequence? = null,
        onNegative: (((CommonDialog, MultiSelectAdapter, HashSet<Int>) -> Unit))? = null,
    ): CommonDialog {
        val multiSelectAdapter = MultiSelectAdapter()
        // A null list is passed on as null rather than as an empty list.
        multiSelectAdapter.setNewInstance(list?.toMutableList())
        // Selection changes only when canSelect is missing or returns false; returning true blocks
        // the toggle.
        multiSelectAdapter.setOnItemClickListener { _, _, position ->
            // canSelect 返回 true 时不切换选中状态
            if (canSelect?.invoke(multiSelectAdapter, position) != true) {
                multiSelectAdapter.toggleSelection(position)
            }
        }
        // Preselection toggles each index, so an index listed twice ends up unselected, and
        // canSelect is not checked here.
        if (selectedList?.isNotEmpty() == true) {
            for (i in selectedList) {
                multiSelectAdapter.toggleSelection(i)
            }
        }
        val multiSelectDialog = CommonDialog(context)
        multiSelectDialog.setMessage(title)
        val recyclerView = RecyclerView(context)
        // Without a layoutManager argument, the list uses a LinearLayoutManager with its default
        // vertical layout.
        recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(context)
        recyclerView.adapter = multiSelectAdapter
        multiSelectDialog.addContentView(
            recyclerView,
        )
        // After onPositive returns, CommonDialog dismisses the dialog. An empty positiveText hides
        // this button, so onPositive is then unreachable.
        multiSelectDialog.setPositiveButton(positiveText) {
            // Each button gets the adapter's live selectedPositions set, not a copy made at click
            // time.
            onPositive?.invoke(it, multiSelectAdapter, multiSelectAdapter.getSelectedPositions())
        }
        // The neutral button never closes the dialog, so onNegative has to call dismiss on the
        // dialog it receives.
        multiSelectDialog.setNeutralButton(negativeText) {
            onNegative?.invoke(it, multiSelectAdapter, multiSelectAdapter.getSelectedPositions())
        }
        return multiSelectDialog
    }

    fun createListDialog(
        context: Context,
        datas: List<String?>,
        itemClickListener: OnItemClickListener? = null,
        listener: View.OnClickListener? = null,
    ): MultiSelectPopup {
        val listPopup = MultiSelectPopup(context)
        // Null entries are dropped before display, so tap positions index the filtered list and
        // not datas. For example, with datas of a, null and b, tapping b reports position 1
        // instead of 2.
        listPopup.setItems(datas.filterNotNull().toMutableList())
        // Caller's handler runs, then the popup always closes.
        listPopup.setOnItemClickListener { adapter, view, position ->
            itemClickListener?.onItemClick(adapter, view, position)
            listPopup.dismiss()
        }
        // When listener is null, setOnClickListener is not called at all, so the popup keeps
        // whatever click handling it already has.
        listener?.let { listPopup.setOnClickListener(it) }
        return listPopup
    }

    fun createSheetDialog(
        context: Context,
        title: CharSequence?,
        datas: List<String?>,
        itemClickListener: OnItemClickListener?,
        negativeListener: View.OnClickListener?,
    ): SingleSelectDialog {
        val sheetDialog = SingleSelectDialog(context)
        // As in createListDialog, null items are removed first, so the positions passed to
        // itemClickListener count only the non-null entries.
        sheetDialog.setItems(datas.filterNotNull())
        sheetDialog.setTitle(title)
        // Closes after every item tap once the caller's handler has run.
        sheetDialog.setItemClickListener { adapter, view, position ->
            itemClickListener?.onItemClick(adapter, view, position)
            sheetDialog.dismiss()
        }
        sheetDialog.setNegativeListener(negativeListener)
        return sheetDialog
    }

    /**
     * 小程序更多菜单：标题栏为小程序名称与图标（点击进入详情），第一行为扩展项，第二行为基础项
     */
    fun createMenuDialog(
        context: Context,
        name: String?,
        icon: String?,
        toolItems: List<ActionItem>?,
        moreItems: List<ActionItem>?,
        onTitleClick: (() -> Unit)?,
    ): ToolDialog {
        // The cancel listener is the title-bar click, and it is wrapped in a lambda, so a non-null
        // listener is installed even when onTitleClick is null. No confirm listener is set, and
        // the source is cleared so only the name and icon show.
        return ToolDialog(context)
            .setCancelText(name)
            .setImage(icon)
            .setSource(null)
            .setToolItems(toolItems)
            .setMoreItems(moreItems)
            .setCancelListener { onTitleClick?.invoke() }
    }

    /**
     * 网页更多菜单：标题栏显示页面来源，只有基础项
     */
    fun createH5MenuDialog(
        context: Context,
        name: String?,
        icon: String?,
        pageUrl: String?,
        moreItems: List<ActionItem>?,
        onTitleClick: (() -> Unit)?,
    ): ToolDialog {
        // The page URL fills the source line, and setToolItems is never called, so only the more
        // items are given. The title click works the same way as in createMenuDialog.
        return ToolDialog(context)
            .setCancelText(name)
            .setImage(icon)
            .setSource(pageUrl)
            .setMoreItems(moreItems)
            .setCancelListener { onTitleClick?.invoke() }
    }
}
