/*
 * Shows a web card's body in a bottom overlay panel: the body view is taken out of its parent, a
 * bitmap snapshot takes its place there, and the body is put into this view's container and slid
 * up. showCard attaches and animates in. animateHide and cancelAnimations both end in restoreCard,
 * which moves the body back with its saved layout params. attachCard fills the weak references,
 * saved params, fragment and bean, and restoreCard clears them, so a card must be restored before
 * another is attached. The page's event dispatcher is told when the box opens and closes.
 */
package com.quaralia.app.widget.card

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.image.util.BitmapUtils
import app.ejs.page.EjsFragment
import app.ui.binding2.BigCardBinding
import com.quaralia.app.R
import com.quaralia.app.bean.CardDetailBean
import com.quaralia.ejs.view.cardview.WebCardView
import java.lang.ref.WeakReference

open class BigCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated without attaching; init adds its root with bottom gravity and a fixed height.
     */
    val binding = BigCardBinding.inflate(LayoutInflater.from(context), this, false)
    var showAnimSet: AnimatorSet? = null
    var hideAnimSet: AnimatorSet? = null
    /**
     * Weak references, so the overlay itself keeps no strong hold on the card's views or parent.
     */
    var originParentWeakRef: WeakReference<ViewGroup?>? = null
    var originLayoutParams: ViewGroup.LayoutParams? = null
    var contentViewWeakRef: WeakReference<View?>? = null

    // Snapshot of the card body, shown in its original place while the body is moved into this view
    val replaceImg = ImageView(context)
    /**
     * 80% of the screen height, e.g. 2000 px gives 1600 px. It is both the panel height and the
     * slide distance, so a translationY of maxHeight pushes the panel down by its own full height.
     */
    val maxHeight: Float

    /**
     * INVISIBLE rather than GONE keeps the overlay laid out while hidden.
     */
    var showing = false
        set(value) {
            visibility = if (value) View.VISIBLE else View.INVISIBLE
            field = value
        }

    var cardDetailBean: CardDetailBean? = null

    var ejsFragment: EjsFragment? = null

    init {
        // Clickable, so taps that reach this view are handled here and hide the card.
        this.isClickable = true
        this.isFocusable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_alpha_4d))
        maxHeight = context.resources.displayMetrics.heightPixels * 0.8f
        addView(binding.root, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight.toInt()).apply {
            gravity = Gravity.BOTTOM
        })
        setOnClickListener {
            animateHide()
        }
        binding.ivHide.setOnClickListener {
            animateHide()
        }
    }

    fun attachCard(webCardView: WebCardView?) {
        webCardView?.also { cardView ->
            ejsFragment = cardView.ejsFragment
            (cardView.getTag(R.id.card_view_details) as? CardDetailBean)?.also {
                cardDetailBean = it
            }
            // Only the body view moves; the rest of the card stays in its parent.
            val cardContentView = cardView.rlCardBody
            // Captured before removal so the snapshot and restoreCard reuse the same params.
            originLayoutParams = cardContentView.layoutParams
            cardContentView.parent?.also { parent ->
                if (parent is ViewGroup) {
                    originParentWeakRef = WeakReference(parent)
                    parent.removeView(cardContentView)
                    // If no bitmap is drawn, the original place stays empty until restore.
                    BitmapUtils.drawToBitmap(cardContentView)?.let {
                        replaceImg.setImageBitmap(it)
                        parent.addView(replaceImg, originLayoutParams)
                    }
                }
            }
            binding.cardContainer.addView(cardContentView)
            ejsFragment?.pageController?.eventDispatcher?.let { dispatcher ->
                dispatcher.dispatch("onCardOpenbox", dispatcher.webView, null)
            }
            // Set last; showCard and animateHide read it to decide whether there is a card to
            // animate.
            contentViewWeakRef = WeakReference(cardContentView)
        }
    }

    fun cancelAnimations() {
        showAnimSet?.cancel()
        hideAnimSet?.cancel()
        // The show animation has no end listener, so the body is moved back explicitly here.
        restoreCard()
    }

    fun animateHide() {
        contentViewWeakRef?.get()?.also {
            AnimatorSet().apply {
                // Reverse of showCard: the panel slides down by maxHeight while alpha fades
                // through 0.4 to 0 over 300 ms.
                val translateAnimator = ObjectAnimator.ofFloat(binding.roundLayout, "translationY", 0f, maxHeight)
                val alphaAnimator = ObjectAnimator.ofFloat(binding.roundLayout, "alpha", 1f, 0.4f, 0f)
                playTogether(translateAnimator, alphaAnimator)
                duration = 300
                start()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationCancel(animation: Animator?) {}
                    // Restoring waits for the end so the body stays in the panel during the slide.
                    override fun onAnimationEnd(animation: Animator?) {
                        ejsFragment?.pageController?.eventDispatcher?.let { dispatcher ->
                            dispatcher.dispatch("onCardClosebox", dispatcher.webView, null)
                        }
                        restoreCard()
                        showing = false
                    }
                })
            }.also {
                hideAnimSet = it
            }
        } ?: run {
            restoreCard()
            showing = false
        }
    }

    fun restoreCard() {
        contentViewWeakRef?.get()?.also {
            binding.cardContainer.removeView(it)
            originParentWeakRef?.get()?.also { originParent ->
                originParent.removeView(replaceImg)
                // Re-added with the params from attachCard; addView without an index appends it as
                // the parent's last child.
                originParent.addView(it, originLayoutParams)
            }
        }
        // After clearing, get() returns null, so a repeat call to restoreCard only resets the
        // fields below.
        contentViewWeakRef?.clear()
        originParentWeakRef?.clear()
        ejsFragment = null
        cardDetailBean = null
        originLayoutParams = null
    }

    fun showCard(webCardView: WebCardView?) {
        attachCard(webCardView)
        // No animation runs and the overlay is not set showing when there was no card body to
        // move.
        contentViewWeakRef?.get()?.also {
            AnimatorSet().apply {
                // Starts the panel maxHeight below its resting place, e.g. 1600 px, and brings it
                // to 0 while fading in.
                val translateAnimator = ObjectAnimator.ofFloat(binding.roundLayout, "translationY", maxHeight, 0f)
                val alphaAnimator = ObjectAnimator.ofFloat(binding.roundLayout, "alpha", 0f, 0.4f, 1f)
                playTogether(translateAnimator, alphaAnimator)
                duration = 300
                start()
            }.also {
                showAnimSet = it
            }
            showing = true
        }
    }

    fun setTitle(title: String?) {
        title?.also {
            // The title is read as HTML markup.
            binding.titleText.text = Html.fromHtml(it)
        }
    }
}
