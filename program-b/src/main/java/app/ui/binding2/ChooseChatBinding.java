/*
 * Holds direct references to the child views of a chat-choosing screen, so callers do not need to
 * search the hierarchy again. The static bind method looks up each child by id under a view tree
 * that is already inflated. If any child is absent it throws; otherwise it passes the found views
 * to the constructor. The result is then read through its public fields and getRoot. Nothing here
 * inflates a layout, so the caller must build the view tree first and pass its root to bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ChooseChatBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to RelativeLayout, and getRoot returns this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView chooseChatGroupRv;

  @NonNull
  public final RecyclerView chooseChatRoomRv;

  @NonNull
  public final RecyclerView chooseOrderOuRv;

  @NonNull
  public final RecyclerView chooseOrderPersonRv;

  @NonNull
  public final LinearLayout llEmptySelected;

  @NonNull
  public final LinearLayout llMissMap;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitle2;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvNoCard;

  /**
   * ivNoCard is required by bind but not kept, so it cannot be reached from this binding.
   */
  public ChooseChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView chooseChatGroupRv, @NonNull RecyclerView chooseChatRoomRv,
      @NonNull RecyclerView chooseOrderOuRv, @NonNull RecyclerView chooseOrderPersonRv,
      @NonNull ImageView ivNoCard, @NonNull LinearLayout llEmptySelected,
      @NonNull LinearLayout llMissMap, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTitle2, @NonNull TextView tvCancel,
      @NonNull TextView tvComplete, @NonNull TextView tvContentTitle, @NonNull TextView tvNoCard,
      @NonNull TextView tvTitle) {
    // Only assignments happen here and no argument is checked, so it is bind's lookups that keep
    // every stored reference non-null.
    this.rootView = rootView;
    this.chooseChatGroupRv = chooseChatGroupRv;
    this.chooseChatRoomRv = chooseChatRoomRv;
    this.chooseOrderOuRv = chooseOrderOuRv;
    this.chooseOrderPersonRv = chooseOrderPersonRv;
    this.llEmptySelected = llEmptySelected;
    this.llMissMap = llMissMap;
    this.rlTitle = rlTitle;
    this.rlTitle2 = rlTitle2;
    this.tvCancel = tvCancel;
    this.tvComplete = tvComplete;
    this.tvContentTitle = tvContentTitle;
    this.tvTitle = tvTitle;
    this.tvNoCard = tvNoCard;
  }

  /**
   * Looks up fourteen child ids in a fixed order below rootView; findViewById searches rootView
   * itself as well as its descendants. The id checked first among the absent ones is the one
   * reported. For example, if both tv_cancel and tv_title are absent, the message names tv_cancel
   * and tv_title is never searched.
   */
  @NonNull
  public static ChooseChatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Leaving this block by break skips the return, so control reaches the throw with id still
    // holding the id of the lookup that failed.
    missingId: {
      id = R.id.choose_chat_group_rv;
      // findViewById's result is assigned to a typed local, so a view of an unrelated class under
      // this id fails with ClassCastException rather than the missing-view error.
      RecyclerView chooseChatGroupRv = rootView.findViewById(id);
      if (chooseChatGroupRv == null) {
        break missingId;
      }

      id = R.id.choose_chat_room_rv;
      RecyclerView chooseChatRoomRv = rootView.findViewById(id);
      if (chooseChatRoomRv == null) {
        break missingId;
      }

      id = R.id.choose_order_ou_rv;
      RecyclerView chooseOrderOuRv = rootView.findViewById(id);
      if (chooseOrderOuRv == null) {
        break missingId;
      }

      id = R.id.choose_order_person_rv;
      RecyclerView chooseOrderPersonRv = rootView.findViewById(id);
      if (chooseOrderPersonRv == null) {
        break missingId;
      }

      id = R.id.iv_no_card;
      ImageView ivNoCard = rootView.findViewById(id);
      if (ivNoCard == null) {
        break missingId;
      }

      id = R.id.ll_empty_selected;
      LinearLayout llEmptySelected = rootView.findViewById(id);
      if (llEmptySelected == null) {
        break missingId;
      }

      id = R.id.ll_miss_map;
      LinearLayout llMissMap = rootView.findViewById(id);
      if (llMissMap == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_title2;
      RelativeLayout rlTitle2 = rootView.findViewById(id);
      if (rlTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = rootView.findViewById(id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = rootView.findViewById(id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_card;
      TextView tvNoCard = rootView.findViewById(id);
      if (tvNoCard == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here, and only after all fourteen lookups have passed.
      return new ChooseChatBinding((RelativeLayout) rootView, chooseChatGroupRv, chooseChatRoomRv,
          chooseOrderOuRv, chooseOrderPersonRv, ivNoCard, llEmptySelected, llMissMap, rlTitle,
          rlTitle2, tvCancel, tvComplete, tvContentTitle, tvNoCard, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller of bind never receives a binding with
    // an absent child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
