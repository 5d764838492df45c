package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.protocol.salarynote.SalaryDetailCo;

public interface WageDetailContract {

    interface View {
        void showDetail(SalaryDetailCo vo);

        void showError(Exception e);

        void showError(String e);

        /** The slip was deleted by this user. */
        void onDel();

        /** The slip no longer exists (the administrator withdrew it). */
        void wageIsDeleted();

        void showLoading();

        void hideLoading();
    }
}
