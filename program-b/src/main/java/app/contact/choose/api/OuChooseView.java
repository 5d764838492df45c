/*
 * Callback for a view that reports a picked OU, plus its config.
 */
package app.contact.choose.api;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

public interface OuChooseView {
    void onOuChosen(OUBean ouBean);
    ChooseConfig getChooseConfig();
}
