package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * Sending a traffic bonus: the screen and what it shows.
 */
public interface SendBonusContract {

    interface View extends LoadDataView {
        /** The picked people who can receive a bonus. */
        void showValidUsers(List<UserVo> list);

        /** The picked people who cannot (not activated, or the giver). */
        void showUnValidUsers(List<UserVo> list);

        void showBlessDialog();

        /** Given: id of the bonus. */
        void showSuccessView(long id);
    }
}
