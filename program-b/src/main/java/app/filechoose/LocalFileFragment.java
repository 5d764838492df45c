/*
 * Lists local files in a checkable RecyclerView, driven by a FilePresenter that is given this
 * fragment as its FileActionListener. Item clicks, check changes, the nav-bar button and a
 * matching EventBus event are all forwarded to the presenter, which answers through
 * onFilesSelected and onSelectionCleared. The first onFilesSelected builds the adapter and later
 * ones only redraw it, each also showing or hiding the nav-bar action by whether anything is
 * selected.
 */
package app.filechoose;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;

import app.ui.fragment.BaseFragment;
import app.theme.MainHeaderBinding;

import filechoose.callback.FileActionListener;
import filechoose.ui.FileListAdapter;
import app.frame.ui.component.filechoose.presenter.FilePresenter;
import app.ui.recycler.OnItemClickListener;
import d.j.g.event.EventMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalFileFragment extends BaseFragment implements FileActionListener, FileListAdapter.ItemCheckListener, View.OnClickListener, OnItemClickListener {
    // Variable
    public RecyclerView recyclerView;
    public MainHeaderBinding pageBar;
    public FileListAdapter fileAdapter;

    public FilePresenter filePresenter;

    /**
     * Only pageStyle -1 is put into the arguments.
     */
    public static LocalFileFragment newInstance() {
        LocalFileFragment localFileFragment = new LocalFileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        localFileFragment.setArguments(bundle);
        return localFileFragment;
    }

    @Override
    public void onFilesSelected(List<File> files, Boolean hasSelected) {
        // The adapter is built once around the first files list; later calls only redraw, so the
        // presenter must keep changing that same list object, as a different list passed later is
        // not shown.
        if (fileAdapter == null) {
            fileAdapter = new FileListAdapter(getContext(), files);
            recyclerView.setAdapter(fileAdapter);
            // This fragment serves as both the check listener and the folder listener of the
            // adapter.
            fileAdapter.setItemCheckListener(this);
            fileAdapter.setFolderListener(this);
        } else
            fileAdapter.notifyDataSetChanged();
        // The nav bar exists only when hosted by FrmBaseActivity; the action is shown only while
        // something is selected.
        if (pageBar != null) {
            // hasSelected is unboxed here, so it must not be null.
            if (hasSelected) {
                pageBar.showAction();
            } else {
                pageBar.hideAction();
            }
        }

    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Only the position reaches the presenter; the adapter and view are dropped.
        filePresenter.onItemClick(position);
    }

    @Override
    public void onSelectionCleared() {
        // Uses the base fragment's status controller to show the empty icon and text.
        getStatusController().setButtonText(R.mipmap.load_icon_zwsj, getString(R.string.myfile_empty));
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        filePresenter.onCheckChanged();
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        setLayout(R.layout.frm_filechoose_local_fragment);
        // 导航栏
        if (getActivity() instanceof FrmBaseActivity) {
            FrmBaseActivity activity = (FrmBaseActivity) getActivity();
            pageBar = activity.pageControl.getNavBar();
            // Nav-button clicks reach onClick, which forwards them to the presenter.
            pageBar.getViewHolder().navButton.setOnClickListener(this);
        }

        // 文件列表
        recyclerView = (RecyclerView) findViewById(R.id.choose_file_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turns off the overscroll effect at the list ends.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be set before initView finds the RecyclerView, and the presenter starts
        // last so its first result finds the view ready.
        // EventBus
        EventBus.getDefault().register(this);
        filePresenter = new FilePresenter(this);
        filePresenter.start();

    }

    @Override
    public void onClick(View v) {
        // The null check covers hosts other than FrmBaseActivity, where pageBar is never set.
        if (pageBar != null && v == pageBar.getViewHolder().navButton) {
            filePresenter.onNavClick();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onActivityCreated.
        super.onDestroyView();
        // EventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onReceiveMsg(EventMessage eventMessage) {
        if (FileChoose2Activity.eventCode == eventMessage.code) {
            Map params = eventMessage.params;
            if (params == null) return;
            // Only the fragment named in the event handles it; the comparison is by reference.
            if (params.get("fragment") == this) {
                // The presenter decides what the choose event does; the fragment only forwards it.
                filePresenter.onChooseEvent();
            }
        }
    }
}
