/*
 * Fills a three-line chat card and colours its first line by direction: c_brand when sendTrue is
 * set, s_text_main_color otherwise.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.view.View;
import android.widget.TextView;

import com.belrebex.component.ApplicationContext;
import com.belrebex.uban.R;

public class CommonQpItem {
    private TextView nameView;
    private TextView descView;
    private TextView titleView;

    public void initView(View view) {
        nameView = view.findViewById(R.id.chat_qp_name);
        descView = view.findViewById(R.id.chat_qp_desc);
        titleView = view.findViewById(R.id.chat_qp_title);
    }

    /**
     * The parameters map to the views by position: content goes to nameView, title to descView and
     * desSec to titleView, whatever the view names suggest.
     */
    public void setContent(String content, String title, String desSec, boolean sendTrue) {
        nameView.setText(content);
        descView.setText(title);
        titleView.setText(desSec);
        //发送一直是颜色
        if (sendTrue) {
            nameView.setTextColor(ApplicationContext.getInstance().getResources().getColor(com.belrebex.push.R.color.c_brand));
        } else {
            nameView.setTextColor(ApplicationContext.getInstance().getResources().getColor(com.belrebex.push.R.color.s_text_main_color));
        }

    }
}
