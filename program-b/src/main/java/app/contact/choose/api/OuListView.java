/*
 * Display contract for an OU list, shown under a given root OU.
 */
package app.contact.choose.api;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

public interface OuListView {
    void showOuList(OUBean rootOu, List<OUBean> ouList);

    void refreshList();

    ChooseConfig getChooseConfig();
}
