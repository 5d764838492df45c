/*
 * Binds the search screen and exposes its module area, prompt area, result title area, module list
 * and result scroll view over a RelativeLayout root. The inflate overloads build the layout
 * detached, optionally add it to a parent, and delegate to bind. bind checks nine ids in a fixed
 * order and builds the binding only when all are found. The first null lookup is reported by id in
 * a NullPointerException, and the root is cast only after every lookup succeeds.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.component.search.SearchRecordView;
import com.quaralia.ui.widget.ListFootLoadView;

/**
 * 搜索页面
 */
public final class SearchActivityBinding implements ViewBinding {
    /**
     * These six final fields are the only views reachable through the binding. The other required
     * views exist only in the layout.
     */
    public final RelativeLayout root;
    public final LinearLayout moduleLayout;
    //提示布局
    public final LinearLayout promptLayout;

    public final LinearLayout resultTitleLayout;

    public final RecyclerView moduleList;
    //搜索结果滚动区域
    public final ScrollView resultScroll;

    /**
     * footer, rvResult, searchRecordView and tvResultTitle are checked in bind but not stored, so
     * they can only be reached with findViewById.
     */
    public SearchActivityBinding(RelativeLayout rootView, ListFootLoadView footer, LinearLayout moduleLayout,
                                  LinearLayout promptLayout, LinearLayout resultTitleLayout, RecyclerView moduleList,
                                  RecyclerView rvResult, SearchRecordView searchRecordView, ScrollView resultScroll, TextView tvResultTitle) {
        // The constructor keeps five of the nine child arguments. Its argument order must match
        // what bind passes, because several arguments share a type.
        this.root = rootView;
        this.moduleLayout = moduleLayout;
        this.promptLayout = promptLayout;
        this.resultTitleLayout = resultTitleLayout;
        this.moduleList = moduleList;
        this.resultScroll = resultScroll;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Returns the screen detached, with no layout params from a parent, and leaves attaching to
     * the caller.
     */
    public static SearchActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static SearchActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView and never handed to the inflater, so the returned
        // root is always the screen itself. A null parent with attachToParent true fails at
        // addView.
        View view = inflater.inflate(R.layout.wpl_search_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Nine views are required, in this order. Any missing one, including the four that are not
     * stored, makes binding throw.
     */
    public static SearchActivityBinding bind(View rootView) {
        // id is reassigned before each lookup. The throw at the end uses whatever id failed last.
        int id = R.id.footer;
        ListFootLoadView footer = (ListFootLoadView)rootView.findViewById(id);
        if (footer != null) {
            id = R.id.ll_module;
            LinearLayout moduleLayout = (LinearLayout)rootView.findViewById(id);
            if (moduleLayout != null) {
                id = R.id.ll_prompt;
                LinearLayout promptLayout = (LinearLayout)rootView.findViewById(id);
                if (promptLayout != null) {
                    id = R.id.ll_result_title;
                    LinearLayout resultTitleLayout = (LinearLayout)rootView.findViewById(id);
                    if (resultTitleLayout != null) {
                        id = R.id.rv_module;
                        RecyclerView moduleList = (RecyclerView)rootView.findViewById(id);
                        if (moduleList != null) {
                            id = R.id.rv_result;
                            RecyclerView rvResult = (RecyclerView)rootView.findViewById(id);
                            if (rvResult != null) {
                                id = R.id.srv;
                                // Each cast applies to whatever view carries the id. A view of the
                                // wrong type under srv throws ClassCastException, not the
                                // missing-view message.
                                SearchRecordView srv = (SearchRecordView)rootView.findViewById(id);
                                if (srv!= null) {
                                    id = R.id.sv_result;
                                    ScrollView resultScroll = (ScrollView)rootView.findViewById(id);
                                    if (resultScroll != null) {
                                        id = R.id.tv_resultTitle;
                                        TextView tvResultTitle = (TextView)rootView.findViewById(id);
                                        if (tvResultTitle != null) {
                                            // moduleLayout, promptLayout and resultTitleLayout are
                                            // all LinearLayout, and moduleList and rvResult are
                                            // both RecyclerView. Reordering these arguments would
                                            // still compile but would attach the wrong views to
                                            // the fields.
                                            return new SearchActivityBinding((RelativeLayout)rootView, footer, moduleLayout, promptLayout, resultTitleLayout, moduleList,
                                                     rvResult, srv, resultScroll, tvResultTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id names the first missing view in the lookup order above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }
}
