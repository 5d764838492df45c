/*
 * View contract for showing a dimension list fragment, plus chooser config.
 */
package app.contact.choose.api;

import app.choose.fragment.BaseChooseFragment;

public interface UserChooseView {
    void showDimensionList(BaseChooseFragment dimensionFragment);
    ChooseConfig getChooseConfig();
}
