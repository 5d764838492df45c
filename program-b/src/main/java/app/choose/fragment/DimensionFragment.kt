/*
 * Shows a list of dimensions in the person chooser and hands the picked one to
 * ChoosePersonActivity. initView hides the unused parts of the shared layout, puts a
 * ContentStatusHolder on pageFrame and calls loadDimensions, which asks a component action for the
 * list. The callback parses the JSON into DimensionBean items and either shows an empty state or
 * fills listRecycler through showDimensions. Tapping a row stores that bean on the activity and
 * switches it to the DimensionOu mode. pageFrame is shared state: it must exist in initView, and
 * it is nulled in onDestroy, which the callbacks check.
 */
package app.choose.fragment

import app.ui.recycler.OnItemClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.quaralia.app.R
import com.quaralia.app.v820.main.contact.bean.DimensionBean
import com.quaralia.app.widget.chooseperson.adapter.ChooseDimensionAdapter
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.contact.choose.api.ChooseMode
import app.component.manager.ComponentManager
import app.core.network.callback.ResponseCallback
import app.theme.ContentStatusHolder
import app.ui.binding2.ChoosePersonFragmentBinding

open class DimensionFragment : BaseChooseFragment() {
    /**
     * Inflated on first access from the fragment's layoutInflater; LazyThreadSafetyMode.NONE does
     * no locking, so it must only be touched from the main thread.
     */
    open val binding: ChoosePersonFragmentBinding by lazy(LazyThreadSafetyMode.NONE) {
        ChoosePersonFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Runs the base refresh, then asks the host, if there is one, to redraw its view.
     */
    override fun refreshData() {
        super.refreshData()
        val chooseView = host
        if (chooseView != null) {
            chooseView.refreshView()
        }
    }

    fun loadDimensions() {
        val params = HashMap<String, String>(1)
        params["method"] = "getDimensionList"
        // The server method is named through params and sent through the component action
        // contact.provider.serverOperation; the answer arrives later in the callback below.
        ComponentManager.getInstance().callActionByName(
            context, "contact.provider.serverOperation", params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(`object`: JsonObject?) {
                    (activity as? ChoosePersonActivity)?.hideLoading()
                    // Gson reads the dimensionslist array into List<DimensionBean>, with
                    // DimensionTypeToken supplying the generic type; a parse exception is logged
                    // and gives null, and null data leaves the status view as it is.
                    val data: List<DimensionBean>? = try {
                        Gson().fromJson(
                            `object`?.getAsJsonArray("dimensionslist"),
                            DimensionTypeToken().type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // pageFrame is cleared in onDestroy, so a response arriving after the fragment
                    // is destroyed is ignored.
                    val status = pageFrame?.searchBar ?: return
                    if (data != null) {
                        if (data.isEmpty()) {
                            status.setButtonText(
                                R.mipmap.load_icon_zwlxr,
                                getString(R.string.contact_department_empty)
                            )
                        } else {
                            status.hide()
                            showDimensions(data)
                        }
                    }
                }

                // Loading is hidden before the pageFrame check, so that happens even after
                // onDestroy; the error and empty-state text need a live frame.
                override fun onFailure(errorCode: Int, errorMsg: String?, `object`: JsonObject?) {
                    (activity as? ChoosePersonActivity)?.hideLoading()
                    val frame = pageFrame ?: return
                    frame.showError(errorMsg)
                    frame.searchBar.setButtonText(
                        R.mipmap.load_icon_zwlxr,
                        getString(R.string.contact_department_empty)
                    )
                }
            })
    }

    fun showDimensions(data: List<DimensionBean>) {
        context?.let {
            binding.listRecycler.layoutManager = LinearLayoutManager(it)
            val adapter = ChooseDimensionAdapter(data, it)
            // The click position indexes the same list given to the adapter, so data[position] is
            // the tapped row, and it is stored on the activity before showFragmentOf switches
            // page.
            adapter.itemClickListener = OnItemClickListener { _, _, position ->
                (activity as? ChoosePersonActivity)?.apply {
                    this.dimensionBean = data[position]
                    showFragmentOf(ChooseMode.DimensionOu)
                }
            }
            binding.listRecycler.adapter = adapter
        }
    }

    override fun initView() {
        super.initView()
        // The shared choose-person layout also holds a parent list, a separator line and a
        // checkbox row that this page doesn't use.
        binding.parentRecycler.visibility = View.GONE
        binding.seqLine.visibility = View.GONE
        binding.checkboxLayout.visibility = View.GONE
        // pageFrame must already exist here, or the !! throws; the holder is built from
        // statusLayout and listRecycler.
        pageFrame!!.setStatusHolder(
            ContentStatusHolder(
                pageFrame!!,
                binding.statusLayout,
                binding.listRecycler
            )
        )
        pageFrame!!.setStatusHolder(
            ContentStatusHolder(
                pageFrame!!,
                binding.statusLayout,
                binding.listRecycler
            )
        )
        loadDimensions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        contentLayout = binding.root
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        pageFrame?.onDestroy()
        pageFrame = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView starts the network load, so it runs only after the view and pageFrame exist:
        // the page frame (BaseFragment2.onViewCreated, in the super call) runs it.
    }
}
