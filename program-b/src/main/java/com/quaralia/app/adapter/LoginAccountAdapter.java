/*
 * Lists account strings in a RecyclerView, one text row per array entry, and reports taps to an
 * OnItemClickListener with the row's position.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.ui.recycler.OnItemClickListener;

public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.ViewHolder> {
    public Context context;
    /**
     * The item count is read from this array, so it must not be null while the list is shown.
     */
    public String[] accounts;
    public OnItemClickListener itemClickListener;

    public LoginAccountAdapter(Context context, String[] accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public void onBindViewHolder(LoginAccountAdapter.ViewHolder holder, int position) {
        holder.accountText.setText(accounts[position]);
        // A fresh listener is set on every bind; the listener field is read at click time, so a
        // listener set later still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    // The layout position is read when the tap happens, so it reflects the row's
                    // current place rather than the position captured at bind.
                    itemClickListener.onItemClick(LoginAccountAdapter.this, view, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public LoginAccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_account_item, parent, false);
        LoginAccountAdapter.ViewHolder myViewHolder = new LoginAccountAdapter.ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return accounts.length;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView accountText;

        public ViewHolder(View view) {
            super(view);
            accountText = view.findViewById(R.id.tv_login_account);
        }
    }
}
