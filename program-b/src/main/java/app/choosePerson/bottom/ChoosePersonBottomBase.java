/*
 * Base for the person picker's bottom bar. The constructor stores the page frame and the bar's
 * root view, then looks up the edit area, the summary text and the confirm button, so subclasses
 * can use them as soon as super returns. Once the bar is laid out, its height is added to the
 * bottom margin of a view elsewhere on the page. The host interface has defaults that report no
 * select-all and no navigation, and that do nothing on the action calls.
 */
package app.choosePerson.bottom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.theme.PageFrame;

public abstract class ChoosePersonBottomBase {
    //PageFrame
    public PageFrame presenter;

    //底部bar容器
    public View rootView;

    /*控件初始化*/

    //编辑
    public LinearLayout editLayout;

    //后面加上选择的数目概览
    public TextView selectedText;

    //确定按钮
    public QMUIRoundButton confirmButton;

    /****************************************************************************/

    public ChoosePersonBottomBase(PageFrame presenter, View rootView, ChoosePersonHost host) {
        this.presenter = presenter;
        this.rootView = rootView;
        // This runs inside the constructor, before any subclass field initialisers, so an override
        // must not rely on subclass fields.
        initViews();
    }


    /**
     * A host only overrides what it supports. Every default returns false or does nothing.
     */
    public interface ChoosePersonHost {
        default boolean canSelectAll() {
            return false;
        }

        default void selectAll(boolean selectAll) {
        }

        default void refreshData() {
        }

        default boolean hasOuNavigation() {
            return false;
        }
    }

    public void initViews() {
        //底部选择bar
        editLayout = rootView.findViewById(R.id.choose_person_edit_ll);
        confirmButton = rootView.findViewById(R.id.qbt_choose_person_confirm);
        selectedText = rootView.findViewById(R.id.choose_person_tv_select);

        confirmButton.setChangeAlphaWhenPress(true);

        // 底栏初始化完成才能设置 margin/padding 情况
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int height = rootView.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) presenter.findView(R.id.baseWater).getLayoutParams();
                // The height is added to the current margin, for example 16 + 120 = 136 px. Each
                // time this runs, the margin grows by another bar height.
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + height);
            }
        });
    }

}
