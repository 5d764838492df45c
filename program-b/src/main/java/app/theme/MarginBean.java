package app.theme;

/**
 * Paddings, margins and sizes (px) of the nav bar and search bar, carried by ThemeBean.nbMarginBean.
 * -1 means "not set": readers apply only values >= 0 and keep the layout's own otherwise.
 */
public class MarginBean {
    public int navPaddingLeft = -1;
    public int navPaddingRight = -1;
    public int nbPaddingLeft = -1;
    public int nbPaddingRight = -1;
    public int searchMarginLeft = -1;
    public int searchMarginRight = -1;
    public int searchMarginStart = -1;
    public int searchIconPadding = -1;
    public int searchDrawablePadding = -1;
    public int keywordMarginStart = -1;
    public int clearMarginLeft = -1;
    public int clearMarginRight = -1;
    public int cancelMarginStart = -1;
    public int voiceMarginLeft = -1;
    public int voiceMarginRight = -1;

    // nav bar buttons and title (com.quaralia.app.AppApplication)
    public int startMargin = -1;
    public int topMargin = -1;
    public int endMargin = -1;
    public int titleStartMargin = -1;
    public int titleEndMargin = -1;
    public int backMargin = -1;
    public int actionMargin = -1;
    public int actionStartMargin = -1;
    public int actionEndMargin = -1;

    // nav bar sizes (com.quaralia.valvirio.AppApplication)
    public int sidePadding = -1;
    public int iconPadding = -1;
    public int iconWidth = -1;
    public int iconHeight = -1;
    public int textPadding = -1;
    public int textSize = -1;
    public int buttonMinWidth = -1;
    public int titleTextSize = -1;
    public int buttonTextSize = -1;
}
