/*
 * Shows the given FloatBean list as a vertical RecyclerView inside an overlay window and passes
 * user actions on to a Listener. The base class's show builds the view the first time. Taps on a
 * row or on its close button then call onClick or onClose with the bean at that position. onShow
 * and onHide fire on every show and hide call, even when the window is already in that state. The
 * list is kept by reference, so after a caller changes it, refresh redraws the rows.
 */
package app.core.applets.floatwindow.view.window;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ejs.h5applets.bean.FloatBean;

import java.util.List;

import floatwindow.adapter.FloatListAdapter;

/**
 * 小程序浮窗：列出浮窗中的小程序，点击打开，关闭按钮移出
 */
public class FloatWindow extends FloatWindowBase {
    public final List<FloatBean> floatBeans;
    public final Listener listener;
    public FloatListAdapter adapter;

    public FloatWindow(Context context, List<FloatBean> floatBeans, Listener listener) {
        super(context);
        this.floatBeans = floatBeans;
        this.listener = listener;
    }

    @Override
    public View createView() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FloatListAdapter.RightAdapter(context, floatBeans);
        adapter.setItemListener((a, v, position) -> listener.onClick(floatBeans.get(position)));
        adapter.setCloseListener((a, v, position) -> listener.onClose(floatBeans.get(position)));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void show() {
        super.show();
        listener.onShow();
    }

    @Override
    public void hide() {
        super.hide();
        listener.onHide();
    }

    public void refresh() {
        refreshView();
    }

    public void refreshView() {
        // The adapter is null until the first show builds the view, so refreshing before that does
        // nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface Listener {
        void onClose(FloatBean item);

        void onClick(FloatBean floatBean);

        void onShow();

        void onHide();
    }
}
