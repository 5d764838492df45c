/*
 * Binds one row of the message list: avatar, status icons, text fields and two badge views on a
 * ConstraintLayout root. inflate builds the row without attaching it, optionally adds it to the
 * parent, and passes it to bind. bind walks twelve child ids in a fixed order, nesting each lookup
 * inside the previous one's success, and builds the binding only when every lookup succeeds. Three
 * of the required views are then dropped by the constructor, and the root is kept under both the
 * root field and the content argument.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 消息列表的单个显示框
 */
public final class MessageAdapterBinding implements ViewBinding {
    /**
     * Every field is final and filled once in the constructor, so a recycled row keeps pointing at
     * the same child views.
     */
    public final ConstraintLayout root;
    // 头像
    public final RoundedImageView avatar;
    public final ImageView noDisturbIcon;

    //消息内容
    public final TextView content;
    //消息时间
    public final TextView datetime;
    public final TextView head;
    //标签
    public final TextView tag;
    //红点
    public final BadgeView redDotBadge;
    // 提示数
    public final BadgeView tipsBadge;
    //标题名
    public final TextView title;

    /**
     * content is taken as the root ConstraintLayout, and the content field is set from tvContent
     * instead. overhead, lastLine and line are validated in bind but dropped here.
     */
    public MessageAdapterBinding(ConstraintLayout rootView, RoundedImageView avatar, ImageView noDisturbIcon,
                                  ImageView overhead, ConstraintLayout content, LinearLayout lastLine, LinearLayout line,
                                  TextView tvContent, TextView datetime, TextView head, TextView tvTag, BadgeView redDotBadge,
                                  BadgeView tips, TextView title) {
        this.root = rootView;
        this.avatar = avatar;
        this.noDisturbIcon = noDisturbIcon;
        // The content field gets the tv_content text view, not the ConstraintLayout argument that
        // is also called content.
        this.content = tvContent;
        this.datetime = datetime;
        this.head = head;
        this.tag = tvTag;
        // redDotBadge and tips are both BadgeView, so swapping their positions in the call from
        // bind would compile and quietly swap these two fields.
        this.redDotBadge = redDotBadge;
        this.tipsBadge = tips;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static MessageAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives the inflater layout params for the row root. The row is attached only
        // through addView, so a null parent is fine when attachToParent is false.
        View view = inflater.inflate(R.layout.wpl_message_adapter, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Eleven children are required. iv_overhead, ll_lastline and ll_line must exist even though
     * this binding keeps none of them.
     */
    public static MessageAdapterBinding bind(View rootView) {
        // id is reassigned before each lookup so that, on failure, it still names the lookup that
        // returned null.
        int id = R.id.iv_head;
        RoundedImageView avatar = (RoundedImageView)rootView.findViewById(id);
        if (avatar != null) {
            id = R.id.iv_nodisturb;
            ImageView noDisturbIcon = (ImageView)rootView.findViewById(id);
            if (noDisturbIcon != null) {
                id = R.id.iv_overhead;
                ImageView overheadIcon = (ImageView)rootView.findViewById(id);
                if (overheadIcon != null) {
                    // This is the root itself, not a child looked up by id. That is why no id is
                    // checked before this cast.
                    ConstraintLayout content = (ConstraintLayout) rootView;
                    // Because the root cast sits between lookups, a non-ConstraintLayout root with
                    // iv_head missing still gets the NullPointerException. With iv_head,
                    // iv_nodisturb and iv_overhead all present, it gets ClassCastException before
                    // ll_lastline is checked.
                    id = R.id.ll_lastline;
                    LinearLayout lastLine = (LinearLayout)rootView.findViewById(id);
                    if (lastLine != null) {
                        id = R.id.ll_line;
                        LinearLayout line = (LinearLayout)rootView.findViewById(id);
                        if (line != null) {
                            id = R.id.tv_content;
                            TextView tvContent = (TextView)rootView.findViewById(id);
                            if (tvContent != null) {
                                id = R.id.tv_datetime;
                                TextView datetime = (TextView)rootView.findViewById(id);
                                if (datetime != null) {
                                    id = R.id.tv_head;
                                    TextView head = (TextView)rootView.findViewById(id);
                                    if (head != null) {
                                        id = R.id.tv_tag;
                                        TextView tvTag = (TextView)rootView.findViewById(id);
                                        if (tvTag != null) {
                                            id = R.id.tv_tip_reddot;
                                            // tv_tip_reddot and tv_tips are separate ids that both
                                            // must resolve to BadgeView. A view of another type
                                            // under either id throws ClassCastException rather
                                            // than the missing-view message.
                                            BadgeView redDotBadge = (BadgeView)rootView.findViewById(id);
                                            if (redDotBadge != null) {
                                                id = R.id.tv_tips;
                                                BadgeView tips = (BadgeView)rootView.findViewById(id);
                                                if (tips != null) {
                                                    id = R.id.tv_title;
                                                    TextView title = (TextView)rootView.findViewById(id);
                                                    if (title != null) {
                                                        // The same content variable is passed as both
                                                        // rootView and content, so root is the row's outer
                                                        // view.
                                                        return new MessageAdapterBinding(content, avatar, noDisturbIcon, overheadIcon, content, lastLine, line, tvContent, datetime, head, tvTag, redDotBadge, tips, title);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reports the first failed lookup. The root cast at 711 would throw ClassCastException
        // instead of reaching this line.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }
}
