/*
 * Shows a full-window dialog pinned to the bottom, with a title and a recycler of strings, and
 * reports the chosen strings to a listener. The constructor copies the selection into its own
 * list, which the adapter both reads for the text color and edits on taps in multi mode. The
 * confirm button and single-choice taps both end in submit, which dismisses the dialog and
 * reorders the result. Views are bound with ButterKnife in onCreate, so the bound fields stay null
 * until the dialog is first created.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to pick from at the bottom of the screen: one item ({@code multi} 0, a tap submits it at
 * once) or several ({@code multi} 1, submitted with the confirm button). The items given as
 * selected start checked.
 */
public class SelectDialog extends Dialog {

    public interface OnItemSubmitListener {
        void onItemSubmit(List<String> items);
    }

    @BindView(R.id.bg_1_view)
    View bg1View;
    @BindView(R.id.bg_2_view)
    View bg2View;
    @BindView(com.belrebex.push.R.id.cancel_tv)
    TextView cancelTv;
    @BindView(com.belrebex.push.R.id.title_tv)
    TextView titleTv;
    @BindView(com.belrebex.push.R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.header_layout)
    RelativeLayout headerLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.belrebex.push.R.id.container_layout)
    LinearLayout containerLayout;

    private String title;
    private List<String> items;
    /**
     * The caller's selection is copied into this list, so taps never change the list that was
     * passed in.
     */
    private List<String> selected = new ArrayList<>();
    /**
     * Any value other than 1 behaves as single choice, since every check compares with 1 only.
     */
    private int multi;
    private OnItemSubmitListener listener;

    public SelectDialog(Context context, String title, List<String> items, List<String> selected, int multi,
                        OnItemSubmitListener listener) {
        super(context, com.belrebex.push.R.style.share_dialog);
        this.title = title;
        // A null item list becomes an empty one, so the adapter shows no rows instead of failing
        // in getItemCount.
        this.items = items == null ? new ArrayList<>() : items;
        if (selected != null) {
            this.selected.addAll(selected);
        }
        this.multi = multi;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_select);
        // The window is stretched to the full screen and pinned to the bottom before binding;
        // bg1View's listener below turns a tap on it into a dismiss.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        ButterKnife.bind(this);

        titleTv.setText(title);
        // Single choice submits on the tap, so it needs no confirm button.
        confirmTv.setVisibility(multi == 1 ? View.VISIBLE : View.GONE);
        bg1View.setOnClickListener(v -> dismiss());
        cancelTv.setOnClickListener(v -> dismiss());
        confirmTv.setOnClickListener(v -> submit(selected));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ItemAdapter());
    }

    private void submit(List<String> result) {
        // The dialog closes first, even with no listener set. The result is then rebuilt in items
        // order, so entries not in items are dropped and an item listed twice is reported twice.
        // For example, with items [A,B,C], tapping C then A gives [C,A], which becomes [A,C].
        dismiss();
        if (listener != null) {
            List<String> ordered = new ArrayList<>();
            for (String item : items) {
                if (result.contains(item)) {
                    ordered.add(item);
                }
            }
            listener.onItemSubmit(ordered);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_dialog_list, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String item = items.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(item);
            textView.setTextColor(getContext().getResources().getColor(
                    selected.contains(item) ? R.color.c_brand : R.color.c_black));
            textView.setOnClickListener(v -> {
                if (multi == 1) {
                    // remove returns false when the item was not selected, so one call both
                    // unchecks and decides the toggle: tapping B with [A] selected gives [A,B],
                    // and tapping B again gives [A].
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    // Only this row is rebound to recolor it, using the holder's current adapter
                    // position.
                    notifyItemChanged(holder.getAdapterPosition());
                } else {
                    // Single choice ignores the initial selection and submits only the tapped
                    // item.
                    List<String> result = new ArrayList<>();
                    result.add(item);
                    submit(result);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
