/*
 * Stacks one view per page state (loading, empty, network error, unknown error, custom, content)
 * in a ConstraintLayout and shows one at a time. State views come from layout attributes in
 * initViews or from setStateView, and each is put into viewMap before being added. Every addView
 * override records the first other child as the content view. setCurrentViewState notifies
 * listeners, toggles visibilities through setView, then stores the state. A content view must
 * exist by the time the layout is attached to a window.
 */
package com.quaralia.base.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.state.PageState
import com.quaralia.base.mvvm.R
import java.util.EnumMap
import java.util.HashSet

open class MultiStateView : ConstraintLayout {

    private val viewMap =
        EnumMap<PageState, View>(PageState::class.java)//不是线程安全的
    private val stateListeners = HashSet<(PageState) -> Unit>()
    /**
     * Updated only after setView has run, so setView compares against the previous state.
     */
    private var currentState = PageState.CONTENT

    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(attrs)
    }

    /**
     * Switches visibilities for viewState; a state with no registered view leaves every registered
     * view hidden.
     */
    private fun setView(viewState: PageState) {
        //如果相同, 大部分时候不要重复更新  排除没addView至父布局的View
        val view = viewMap[viewState]
        // Skips the work when the state is unchanged and its view is visible; for CONTENT it still
        // goes on if any other state view is visible.
        if (currentState == viewState
            && view != null && view.visibility == VISIBLE
        ) {
            if (viewState != PageState.CONTENT) {
                return
            } else {
                var isComplete = true
                for (entry in viewMap.entries) {
                    if (entry.value.visibility == VISIBLE && entry.key !== PageState.CONTENT) {
                        isComplete = false
                    }
                }
                if (isComplete) {
                    return
                }
            }
        }

        val entries = viewMap.keys
        // Showing CONTENT hides the others with INVISIBLE; any other state hides all the rest,
        // content included, with GONE. Example: EMPTY makes the empty view VISIBLE and the content
        // and loading views GONE.
        entries
            .forEach { state ->
                viewMap[state]?.visibility =
                    if (state == viewState) VISIBLE else if (viewState == PageState.CONTENT) INVISIBLE else GONE
            }
    }

    fun getView(viewState: PageState): View? {
        return viewMap[viewState]
    }

    fun initViews(attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Each attribute is optional; getResourceId returns -1 when it is absent, and that state
        // gets no view.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView)

        var viewId = attributes.getResourceId(R.styleable.MultiStateView_loadingView, -1)
        if (viewId > -1) {
            val loadingView = inflater.inflate(viewId, this, false)
            // Stored before addView, so the overridden addView finds it in viewMap and does not
            // take it as the content view; the same holds for the four states below.
            viewMap[PageState.LOADING] = loadingView
            addView(loadingView, loadingView.layoutParams)
        }

        viewId = attributes.getResourceId(R.styleable.MultiStateView_emptyView, -1)
        if (viewId > -1) {
            val emptyView = inflater.inflate(viewId, this, false)
            viewMap[PageState.EMPTY] = emptyView
            addView(emptyView, emptyView.layoutParams)
        }

        viewId = attributes.getResourceId(R.styleable.MultiStateView_networkErrorView, -1)
        if (viewId > -1) {
            val networkErrorView = inflater.inflate(viewId, this, false)
            viewMap[PageState.NETWORK_ERROR] = networkErrorView
            addView(networkErrorView, networkErrorView.layoutParams)
        }

        viewId = attributes.getResourceId(R.styleable.MultiStateView_unknownErrorView, -1)
        if (viewId > -1) {
            val unknownErrorView = inflater.inflate(viewId, this, false)
            viewMap[PageState.UNKNOWN_ERROR] = unknownErrorView
            addView(unknownErrorView, unknownErrorView.layoutParams)
        }

        viewId = attributes.getResourceId(R.styleable.MultiStateView_customView, -1)
        if (viewId > -1) {
            val customView = inflater.inflate(viewId, this, false)
            viewMap[PageState.CUSTOM] = customView
            addView(customView, customView.layoutParams)
        }
        attributes.recycle()
    }

    /**
     * Here I check if the view is a new one.
     *
     * @param view View to check
     * @return true if is a new view, false otherwise
     */
    fun isNewContentView(view: View): Boolean {
        //新的content与旧content不相同
        val currentContent = viewMap[PageState.CONTENT]
        // Once content is set, a different view is rejected here and the same view by the loop
        // below, so only the first qualifying child ever becomes content.
        if (currentContent != null && currentContent !== view) {
            return false
        }

        val entries = viewMap.keys
        entries
            .map {
                viewMap[it]
            }
            .filterNotNull()
            .forEach {
                // Views already registered for any state, such as inflated loading or error views,
                // are not new.
                if (it === view) return false
            }
        return true
    }

    fun setViewFor(viewState: PageState, view: View) {
        // Replaces the state's view by removing the old one from the layout first. The new one
        // goes into viewMap before addView, so it is not also taken as content; for CONTENT this
        // swaps the content view.
        val originalView = viewMap[viewState]
        originalView?.let {
            this@MultiStateView.removeView(it)
        }
        viewMap[viewState] = view
        addView(view, view.layoutParams)
    }

    override fun addView(child: View) {
        // ViewGroup's addView overloads call one another, so this check can run twice for one
        // child; the second time it returns false because the child is already stored.
        if (isNewContentView(child)) {
            viewMap[PageState.CONTENT] = child
        }
        super.addView(child)
    }

    override fun addViewInLayout(
        child: View,
        index: Int,
        params: ViewGroup.LayoutParams?
    ): Boolean {
        if (isNewContentView(child)) {
            viewMap[PageState.CONTENT] = child
        }
        return super.addViewInLayout(child, index, params)
    }

    val currentViewState: PageState
        /**
         * @return the current [PageState]
         */
        get() = currentState


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Throws IllegalArgumentException when no added child and no setStateView call supplied a
        // content view before attach.
        val contentView = viewMap[PageState.CONTENT]
            ?: throw IllegalArgumentException("Content view is not defined")

        //需要显示的View
        if (currentState == PageState.CONTENT) {
            // Re-applies CONTENT, which hides any state view left visible; otherwise only the
            // content is hidden, and the selected state view keeps its visibility.
            setCurrentViewState(PageState.CONTENT)
        } else {
            contentView.visibility = INVISIBLE
        }
    }

    /**
     * Set the view to display
     *
     * @param viewState - Of type [PageState]
     */
    fun setCurrentViewState(viewState: PageState) {
        // Listeners get the new state before visibilities change, while currentViewState still
        // returns the old one.
        for (listener in stateListeners) {
            listener.invoke(viewState)
        }
        setView(viewState)
        currentState = viewState
    }

    /**
     * Sets the view for the given state
     *
     * @param viewState     - Of type [PageState]
     * @param view          to display
     */
    fun setStateView(
        viewState: PageState,
        view: View
    ): MultiStateView {
        // Non-content views start GONE, so registering one does not show it until its state is
        // selected.
        if (viewState != PageState.CONTENT) {
            view.visibility = GONE
        }
        setViewFor(viewState, view)
        return this
    }

    override fun addView(child: View, index: Int) {
        if (isNewContentView(child)) {
            viewMap[PageState.CONTENT] = child
        }
        super.addView(child, index)
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams?, preventRequestLayout: Boolean): Boolean {
        if (isNewContentView(child)) {
            viewMap[PageState.CONTENT] = child
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (isNewContentView(child)) {
            viewMap[PageState.CONTENT] = child
        }
        super.addView(child, index, params)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams?) {
        if (isNewContentView(child)) {
            viewMap[PageState.CONTENT] = child
        }
        super.addView(child, params)
    }


    override fun addView(child: View, width: Int, height: Int) {
        if (isNewContentView(child)) {
            viewMap[PageState.CONTENT] = child
        }
        super.addView(child, width, height)
    }

}
