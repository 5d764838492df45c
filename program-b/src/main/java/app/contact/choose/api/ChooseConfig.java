package app.contact.choose.api;

import java.io.Serializable;

/**
 * Serializable so a config can be passed between screens.
 */
public interface ChooseConfig extends Serializable {

    String getTitleText();

    String getSubtitleText();

    boolean isMultiSelect();

    boolean isShowSearch();

    boolean isShowOu();

    boolean isShowUser();

    boolean isShowGroup();

    boolean isShowLoading();

    String getConfirmText();

    /**
     * Upper limit on how many entries may be chosen.
     */
    int getMaxCount();

    boolean isShowRecent();

    String getExtraTag();

    /**
     * Whether the chooser was opened from an IM page (the main screen's back-home dialog finishes it then).
     */
    boolean isFromIm();


}
