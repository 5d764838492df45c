/*
 * Shows the chosen users as a list of rows, one per UserBean in the inherited items list.
 * onCreateViewHolder inflates each row and wires its delete button, which removes that user from
 * items and then tells the inherited deleteListener. onBindViewHolder fills in the name, the org
 * unit line, whether the delete button shows, and the avatar. The avatar URL is first converted by
 * the common info provider and then handed to ImageLoader, either as a plain avatar or together
 * with src and backgroundcolor.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import app.image.util.ImageLoader;
import app.service2.ServiceLocator;

import java.util.List;

public class ChooseOrderPersonAdapter extends ChooseOrderBaseAdapter<UserBean> {

    public ChooseOrderPersonAdapter(Context context, List<UserBean> items) {
        super(context, items);
    }

    /**
     * Only forwards to ImageLoader. Note that the call passes titleText before photoUrl, in a
     * different order from this method's parameters.
     */
    public void bindAvatar(String photoUrl, String titleText, Boolean uploaded, ImageView headView, TextView headTxtView) {
        ImageLoader.loadImageOrPlaceholder(headView, headTxtView, titleText, photoUrl, uploaded);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserBean info = items.get(position);
        // The cast holds because onCreateViewHolder here only ever creates PersonViewHolder.
        PersonViewHolder psHolder = (PersonViewHolder) holder;

        // Falls back to username when displayname is empty.
        String titleName = TextUtils.isEmpty(info.displayname) ? info.username : info.displayname;
        psHolder.nameText.setText(titleName);
        // Both branches set the visibility because a recycled holder keeps the state of the row it
        // showed before. The delete button below follows the same rule.
        if (TextUtils.isEmpty(info.ouname)) {
            psHolder.titleText.setVisibility(View.GONE);
        } else {
            psHolder.titleText.setText(info.ouname);
            psHolder.titleText.setVisibility(View.VISIBLE);
        }
        // users that cannot be selected cannot be removed either
        if (!info.canSelect) {
            psHolder.deleteButton.setVisibility(View.GONE);
        } else {
            psHolder.deleteButton.setVisibility(View.VISIBLE);
        }

        //头像及缺省头像的设置
        String realPhotoUrl = ServiceLocator.getService(ICommonInfoProvider.class).convertHeadUrl(info.photourl);
        // Both avatar paths below get realPhotoUrl, the provider's conversion of photourl,
        // together with photoexist.
        String src = info.src;
        String group = info.backgroundcolor;
        // Without src or backgroundcolor the plain avatar is loaded. If either is set,
        // loadImageAuto gets them along with the photo URL.
        if (TextUtils.isEmpty(group) && TextUtils.isEmpty(src)) {
            bindAvatar(realPhotoUrl, titleName, info.photoexist, psHolder.avatar, psHolder.headText);
        } else  {
            ImageLoader.loadImageAuto(psHolder.avatar, psHolder.headText, titleName, src, group, realPhotoUrl, info.photoexist);
        }
    }


    @SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the chat group adapter, so the ids in PersonViewHolder must
        // exist in it. attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_choose_order_adapter, parent, false);
        PersonViewHolder holder = new PersonViewHolder(view);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row from the shared list, refreshes the whole list, then reports the
                // removed position.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removing before notifying keeps the list and getItemCount in step when
                // RecyclerView binds again.
                items.remove(pos);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onItemDelete(holder, pos);
                }
            }
        });
        return holder;
    }

    /**
     * Looks up each child view once per holder, so binding a recycled row does not search the view
     * tree again.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView titleText;
        public TextView headText;
        public RoundedImageView avatar;
        public Button deleteButton;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.choose_person_name_tv);
            titleText = (TextView) itemView.findViewById(R.id.choose_person_title_tv);
            headText = (TextView) itemView.findViewById(R.id.choose_head_tv);
            avatar = (RoundedImageView) itemView.findViewById(R.id.choose_head_iv);
            deleteButton = (Button) itemView.findViewById(R.id.choose_person_delete_btn);
        }
    }
}
