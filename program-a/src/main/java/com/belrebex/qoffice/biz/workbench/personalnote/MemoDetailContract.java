package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

/**
 * The memo detail screen and what it shows.
 */
public interface MemoDetailContract {

    interface View extends LoadDataView, android.view.View.OnClickListener {
        /** Shows the loaded memo. */
        void initUI(MemoVO memoVO);

        /** The memo was deleted. */
        void showSuccess();
    }
}
