/*
 * Shows the cards held in FloatingPanelManager.appCards as a full-screen two-column grid. Tapping
 * a card opens ECWebActivity with the card's extras and closes the dialog. A card's close button
 * removes it from appCards and from the list. The header close button removes every listed card,
 * but only on a second tap; a short tap on the grid cancels that pending state. After each removal
 * the dialog posts to visibleEvent whether any cards remain, calls refreshIcons and dismisses
 * itself once appCards is empty. The constructor runs setupWindow, which sets the content view and
 * window, then the listeners, then loads the data.
 */
package app.floating2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtil
import app.databinding.FloatingActivityBinding
import app.floating.FloatingPanelManager
import androidx.appcompat.app.AppCompatDialog
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebActivity
import java.lang.ref.WeakReference
import kotlin.math.abs

class FloatingDialog constructor(context: Context) : AppCompatDialog(context) {

    /**
     * Inflated lazily on first access, which happens in setupWindow's setContentView call during
     * construction.
     */
    private val binding by lazy { FloatingActivityBinding.inflate(layoutInflater) }

    private val adapter = FloatingAdapter()

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime = 0L
    /**
     * This pixel count is also compared against elapsed milliseconds in the grid's touch listener,
     * so it sets both the movement and the time limit of a tap.
     */
    private val touchSlop = DensityUtil.dp2px(30F)

    /**
     * Stays null when the dialog is built from a non-Activity context. In that case the safe calls
     * skip startActivity and the transition.
     */
    private var activityRef: WeakReference<Activity>? = null

    init {
        if (context is Activity) {
            activityRef = WeakReference(context)
        }
        setupWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // Captured by the close and touch listeners. It is false until the first close-all tap
        // arms the confirmation, and a short grid tap sets it back to false.
        var firstClick = false
        binding.container.layoutManager = GridLayoutManager(context, 2)
        binding.container.adapter = adapter
        binding.container.isNestedScrollingEnabled = true
        binding.container.addItemDecoration(SpacingDecoration())
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val intent = Intent(activityRef?.get(), ECWebActivity::class.java)
            item.extras?.let {
                intent.putExtras(it)
            }
            activityRef?.get()?.startActivity(intent)
            // The animation pair depends on panelVisible. When true, the new screen slides in from
            // the left and the old one out to the right. When false, both directions are mirrored.
            activityRef?.get()?.overridePendingTransition(
                if (FloatingPanelManager.panelVisible)
                    R.anim.base_slide_in_from_left else R.anim.base_slide_in_from_right,
                if (FloatingPanelManager.panelVisible)
                    R.anim.base_slide_out_to_right else R.anim.base_slide_out_to_left
            )
            dismiss()
        }
        // The close view must be registered here, or the child-click listener below never receives
        // its clicks.
        adapter.addChildClickViewIds(R.id.iv_floating_close)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_floating_close) {
                val item = adapter.data[position]
                FloatingPanelManager.appCards.remove(item.appId)
                // Posts the remaining-cards flag from appCards before the adapter row is removed.
                FloatingPanelManager.visibleEvent.postValue(FloatingPanelManager.appCards.isNotEmpty())
                adapter.removeAt(position)
                FloatingPanelManager.refreshIcons()
                if (FloatingPanelManager.appCards.isEmpty()) {
                    this.dismiss()
                }
            }
        }
        binding.closeIcon.setOnClickListener {
            if (firstClick) {
                // Only the cards currently in the adapter are removed from appCards. The adapter's
                // own list is not cleared here, so the dialog may stay open with stale rows if
                // appCards still has entries.
                adapter.data.forEach {
                    FloatingPanelManager.appCards.remove(it.appId)
                }
                FloatingPanelManager.visibleEvent.postValue(FloatingPanelManager.appCards.isNotEmpty())
                FloatingPanelManager.refreshIcons()
                if (FloatingPanelManager.appCards.isEmpty()) {
                    this.dismiss()
                }
            } else {
                // The first tap only switches the icon and text to the confirm state; nothing is
                // removed yet.
                firstClick = true
                binding.closeIcon.setImageResource(R.drawable.ec_ic_recovery_light)
                binding.closeText.setText(R.string.ec_floating_close_confirm)
            }
        }
        // A short tap on the list resets the pending "close all" confirmation
        binding.container.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownX = event.x
                touchDownY = event.y
                touchDownTime = System.currentTimeMillis()
            }
            if (view is RecyclerView) {
                // Example: a release 10px from the press point, 50 ms after it, counts as a tap
                // when touchSlop exceeds both 10 and 50.
                if (event.action == MotionEvent.ACTION_UP
                    && abs(event.x - touchDownX) < touchSlop
                    && abs(event.y - touchDownY) < touchSlop
                    && System.currentTimeMillis() - touchDownTime < touchSlop
                ) {
                    firstClick = false
                    binding.closeIcon.setImageResource(R.drawable.ec_ic_recovery_dark)
                    binding.closeText.setText(R.string.ec_floating_close)
                }
            }
            // Returning false leaves the event to the RecyclerView, so scrolling and item clicks
            // still work.
            false
        }
        binding.backText.setOnClickListener {
            this.dismiss()
        }
    }

    private fun setupWindow() {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.statusBarColor = Color.WHITE
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        window?.let {
            val layout = it.attributes
            layout.width = WindowManager.LayoutParams.MATCH_PARENT
            layout.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = layout
        }
        // Listeners are set before the data is loaded. Both run after setContentView, because the
        // binding's views are in the layout by then.
        initListeners()
        // The adapter gets its own list of the current card values. Later changes to appCards
        // reach the grid only through the explicit removeAt above.
        adapter.setNewInstance(FloatingPanelManager.appCards.map { it.value }.toMutableList())
    }

    /**
     * Each item gets 15dp on the left and right and 20dp on the top and bottom. Adjacent offsets
     * add up, so neighbouring cells are 30dp apart across and 40dp apart down.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = DensityUtil.dp2px(15F)
            outRect.right = DensityUtil.dp2px(15F)
            outRect.top = DensityUtil.dp2px(20F)
            outRect.bottom = DensityUtil.dp2px(20F)
        }
    }
}
