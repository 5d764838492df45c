/*
 * Inflates or wraps an order-choosing screen and exposes its child views as final fields. Either
 * inflate overload builds the view tree from wpl_choose_order_activity_new and hands its root to
 * bind. bind looks up nine children by id, throws if one is absent, and passes the rest to the
 * constructor. Callers that already own an inflated tree can call bind directly and skip
 * inflation.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ChooseOrderActivityBinding implements ViewBinding {
  /**
   * This is the same object bind received, narrowed to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView chooseChatGroupRv;

  @NonNull
  public final RecyclerView chooseChatRoomRv;

  @NonNull
  public final LinearLayout chooseOrderOuLl;

  @NonNull
  public final RecyclerView chooseOrderOuRv;

  @NonNull
  public final RecyclerView chooseOrderPersonRv;

  @NonNull
  public final LinearLayout llChatGroup;

  @NonNull
  public final LinearLayout llChatRoom;

  @NonNull
  public final View remindLine;

  @NonNull
  public final TextView tvRemind;

  public ChooseOrderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView chooseChatGroupRv, @NonNull RecyclerView chooseChatRoomRv,
      @NonNull LinearLayout chooseOrderOuLl, @NonNull RecyclerView chooseOrderOuRv,
      @NonNull RecyclerView chooseOrderPersonRv, @NonNull LinearLayout llChatGroup,
      @NonNull LinearLayout llChatRoom, @NonNull View remindLine, @NonNull TextView tvRemind) {
    this.rootView = rootView;
    this.chooseChatGroupRv = chooseChatGroupRv;
    this.chooseChatRoomRv = chooseChatRoomRv;
    this.chooseOrderOuLl = chooseOrderOuLl;
    this.chooseOrderOuRv = chooseOrderOuRv;
    this.chooseOrderPersonRv = chooseOrderPersonRv;
    this.llChatGroup = llChatGroup;
    this.llChatRoom = llChatRoom;
    this.remindLine = remindLine;
    this.tvRemind = tvRemind;
  }

  /**
   * Checks nine ids in the order written. The first absent one ends the search, so the ids after
   * it are not looked up on that call.
   */
  @NonNull
  public static ChooseOrderActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // id is overwritten before each lookup, so after a break it still names the failed id when the
    // throw below resolves it.
    missingId: {
      id = R.id.choose_chat_group_rv;
      RecyclerView chooseChatGroupRv = rootView.findViewById(id);
      if (chooseChatGroupRv == null) {
        break missingId;
      }

      id = R.id.choose_chat_room_rv;
      RecyclerView chooseChatRoomRv = rootView.findViewById(id);
      if (chooseChatRoomRv == null) {
        break missingId;
      }

      id = R.id.choose_order_ou_ll;
      LinearLayout chooseOrderOuLl = rootView.findViewById(id);
      if (chooseOrderOuLl == null) {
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

      id = R.id.ll_chat_group;
      LinearLayout llChatGroup = rootView.findViewById(id);
      if (llChatGroup == null) {
        break missingId;
      }

      id = R.id.ll_chat_room;
      LinearLayout llChatRoom = rootView.findViewById(id);
      if (llChatRoom == null) {
        break missingId;
      }

      id = R.id.remind_line;
      // remind_line is read as a plain View, so any widget type with that id satisfies this
      // lookup.
      View remindLine = rootView.findViewById(id);
      if (remindLine == null) {
        break missingId;
      }

      id = R.id.tv_remind;
      TextView tvRemind = rootView.findViewById(id);
      if (tvRemind == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type throws ClassCastException here even
      // when all nine children were found.
      return new ChooseOrderActivityBinding((LinearLayout) rootView, chooseChatGroupRv,
          chooseChatRoomRv, chooseOrderOuLl, chooseOrderOuRv, chooseOrderPersonRv, llChatGroup,
          llChatRoom, remindLine, tvRemind);
    }
    // The resource name, not the raw integer, goes into the message, so the absent view can be
    // read straight from the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChooseOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container is available to build the root's layout parameters
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed deliberately: LayoutInflater.inflate with true returns the parent, not the
    // new view. Attaching by hand below keeps root as the inflated layout, so bind receives the
    // right tree.
    View root = inflater.inflate(R.layout.wpl_choose_order_activity_new, parent, false);
    // parent is still used during inflation to shape layout parameters; it only gains a child when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
