/*
 * Builds a card from one inflated layout: a rounded, bordered, optionally shadowed root holding a
 * body, a header, a footer and left and right side columns. Construction runs readAttributes,
 * initViews, applyAttributes and onInitialized in that order. Attributes go into a LayoutAttrs
 * object first because the views only exist once the layout is inflated. Most setters afterwards
 * update both LayoutAttrs and the matching view. Clicks on the header's right button and right
 * icon go through fixed handlers, which call whatever listener field is set at click time.
 */
package com.quaralia.ui.widget.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaralia.platform.widget.R;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.common.util.DensityUtil;
import com.bumptech.glide.Glide;

public class CardView extends FrameLayout {

    /**
     * Holds a two-sided row, an image and a round button on each side, looked up by id inside the
     * given container. Hiding the container hides all four views.
     */
    public static class SectionViewHolder
    {
        public QMUIRoundButton leftButton;
        public QMUIRadiusImageView leftImage;
        public QMUIRoundButton rightButton;
        public QMUIRadiusImageView rightImage;
        public RelativeLayout container;

        public SectionViewHolder(RelativeLayout v) {
            container = v;
            leftImage = v.findViewById(R.id.qiv_left_1);
            leftButton =  v.findViewById(R.id.qbtn_left_2);
            rightImage =  v.findViewById(R.id.qiv_right_1);
            rightButton =  v.findViewById(R.id.qbtn_right_2);
        }

        public void setVisibility(int visibility)
        {
            container.setVisibility(visibility);
        }

        /**
         * Does the same as setVisibility and adds nothing of its own.
         */
        public void setHeaderVisibility(int visibility)
        {
            setVisibility(visibility);
        }
    }

    /**
     * The footer section: title, arrow, icon and "more" views, and a custom layout that callers fill
     * (the big-card entrance).
     */
    public static class FooterViewHolder extends SectionViewHolder
    {
        public View titleView;
        public View arrowView;
        public View iconView;
        public View moreView;
        public ViewGroup customLayout;

        /**
         * The footer names are aliases for the inherited views: iconView is the same object as
         * leftImage, so a change through one shows through the other.
         */
        public FooterViewHolder(RelativeLayout v) {
            super(v);
            iconView = leftImage;
            titleView = leftButton;
            arrowView = rightImage;
            moreView = rightButton;
            customLayout = v.findViewById(R.id.fl_card_footer_custom);
        }

        public void setCustomLayoutVisibility(int visibility)
        {
            customLayout.setVisibility(visibility);
        }
    }

    /**
     * Defaults that stay in place when no XML attribute is given. radius and borderWidth are held
     * in pixels, since getDimension returns pixels. A type of 2 makes applyAttributes clear the
     * root margins and reset the radius.
     */
    public static class LayoutAttrs
    {
        public int type = 1;
        public int backgroundColor = Color.WHITE;
        public float borderWidth = 0;
        public int borderColor = Color.WHITE;
        public float radius = 5;
        public float shadowAlpha = 0;
        public int shadowElevation = 0;
        public int shadowColor = 0;
        public boolean showHeader = true;
        public boolean showFooter = false;
        public boolean showLeft = false;
        public boolean showRight = false;
        public int headerLeftIconRes = 0;
        public int headerRightIconRes = 0;
        public String headerLeftText = "";
        public String headerRightText = "";
    }

    /**
     * Looks up its child views but keeps only the container, so this holder can change the
     * visibility of the whole side column and nothing else.
     */
    public static class SideViewHolder
    {
        public RelativeLayout layout;

        public SideViewHolder(RelativeLayout v) {
            QMUIRadiusImageView topImage = v.findViewById(R.id.qiv_top_1);
            QMUIRoundButton topButton =  v.findViewById(R.id.qbtn_top_2);
            QMUIRadiusImageView bottomImage =  v.findViewById(R.id.qiv_bottom_1);
            QMUIRoundButton bottomButton =  v.findViewById(R.id.qbtn_bottom_2);
            layout = v;
        }

        public void setVisibility(int visibility)
        {
            layout.setVisibility(visibility);
        }
    }

    public SectionViewHolder headerViewHolder;
    /**
     * Declared as SectionViewHolder, but initViews stores a FooterViewHolder here, and
     * getFooterViewHolder depends on that when it casts.
     */
    public SectionViewHolder footerViewHolder;

    public SideViewHolder leftViewHolder;
    public SideViewHolder rightViewHolder;

    public QMUIRelativeLayout rootLayout;
    public RelativeLayout bodyLayout;
    public LayoutAttrs layoutAttrs = new LayoutAttrs();
    public View.OnClickListener onClickRightBtnListener;
    public View.OnClickListener onClickRightIvListener;
    public static int getHeaderHeight() {
        return DensityUtil.dp2px(40.0F);
    }

    public CardView(Context context) {
        this(context, 1);
    }

    /**
     * The type is stored before init. readAttributes uses the current value as the fallback for
     * card_type, so this type survives unless the theme supplies one.
     */
    public CardView(Context context, int type)
    {
        super(context);
        layoutAttrs.type = type;
        init(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates into this view and must run before applyAttributes, since rootLayout and every
     * holder stay null until this point.
     */
    public void initViews(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.frm_cardview_v8, this);
        rootLayout = findViewById(R.id.qrl_card_root);
        bodyLayout =  findViewById(R.id.rl_card_body);
        headerViewHolder = new SectionViewHolder(findViewById(R.id.rl_card_header));
        footerViewHolder = new FooterViewHolder(findViewById(R.id.rl_card_footer));
        leftViewHolder = new SideViewHolder(findViewById(R.id.rl_card_left));
        rightViewHolder = new SideViewHolder(findViewById(R.id.rl_card_right));
        ImageView iv = findViewById(R.id.iv_right_top);
    }

    public void resetRootLayout()
    {
        // Used for type 2 cards and for a non-positive radius in setCardRadius, in place of
        // setRadius with the stored value.
        rootLayout.setRadius(1, 0);
    }

    public void init(Context context, AttributeSet attrs)
    {
        // The order matters: values are read before the views exist, the layout is inflated, the
        // values are applied, and onInitialized runs last as a hook that is empty here.
        readAttributes(context, attrs);
        initViews(context);
        applyAttributes(context);
        onInitialized(context);
    }

    public void readAttributes(Context context, AttributeSet attrs)
    {
        // Each getter falls back to the current LayoutAttrs value, so a missing attribute keeps
        // the default or the value the constructor set. The array is recycled once all reads are
        // done.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardView);
        layoutAttrs.backgroundColor = array.getColor(R.styleable.CardView_card_background_color, layoutAttrs.backgroundColor);
        layoutAttrs.type = array.getInteger(R.styleable.CardView_card_type, layoutAttrs.type);
        layoutAttrs.borderWidth = array.getDimension(R.styleable.CardView_borderWidth, layoutAttrs.borderWidth);
        layoutAttrs.borderColor = array.getColor(R.styleable.CardView_borderColor, layoutAttrs.borderColor);
        layoutAttrs.showHeader = array.getBoolean(R.styleable.CardView_showHeader, layoutAttrs.showHeader);
        layoutAttrs.showFooter = array.getBoolean(R.styleable.CardView_showFooter, layoutAttrs.showFooter);
        layoutAttrs.showLeft = array.getBoolean(R.styleable.CardView_showLeft, layoutAttrs.showLeft);
        layoutAttrs.showRight = array.getBoolean(R.styleable.CardView_showRight, layoutAttrs.showRight);
        layoutAttrs.radius = array.getDimension(R.styleable.CardView_raduis, layoutAttrs.radius);
        layoutAttrs.shadowColor = array.getColor(R.styleable.CardView_shadowColor, layoutAttrs.shadowColor);
        layoutAttrs.shadowElevation = array.getDimensionPixelSize(R.styleable.CardView_shadowElevation, layoutAttrs.shadowElevation);
        layoutAttrs.shadowAlpha = array.getFloat(R.styleable.CardView_shadowAlpha, layoutAttrs.shadowAlpha);
        layoutAttrs.headerLeftIconRes = array.getResourceId(R.styleable.CardView_header_left1_resid, layoutAttrs.headerLeftIconRes);
        layoutAttrs.headerRightIconRes = array.getResourceId(R.styleable.CardView_header_right1_resid, layoutAttrs.headerRightIconRes);
        // Unlike the other reads, getString has no fallback, so an absent text attribute turns the
        // "" default into null.
        layoutAttrs.headerLeftText = array.getString(R.styleable.CardView_header_left2_txt);
        layoutAttrs.headerRightText = array.getString(R.styleable.CardView_header_right2_txt);
        array.recycle();
    }

    public void applyAttributes(Context context)
    {
        //阴影
        if (layoutAttrs.shadowColor != 0) {
            rootLayout.setShadowAlpha(layoutAttrs.shadowAlpha);
            rootLayout.setShadowElevation(layoutAttrs.shadowElevation);
            rootLayout.setShadowColor(layoutAttrs.shadowColor);
        }
        //背景
        rootLayout.setBackgroundColor(layoutAttrs.backgroundColor);
        //边线
        setBorderWidth((int)layoutAttrs.borderWidth);
        rootLayout.setBorderColor(layoutAttrs.borderColor);
        //圆角
        rootLayout.setRadius((int)layoutAttrs.radius);

        // Type 2 clears the root margins and replaces the radius just set by calling
        // resetRootLayout.
        if(layoutAttrs.type  == 2){
            setRootMargins(0, 0, 0, 0);
            resetRootLayout();
        }

        // Each section is either shown or removed from layout (GONE) by its flag. With the
        // defaults, only the header is shown.
        headerViewHolder.setVisibility(layoutAttrs.showHeader ? View.VISIBLE: View.GONE);
        footerViewHolder.setVisibility(layoutAttrs.showFooter ? View.VISIBLE: View.GONE);
        leftViewHolder.setVisibility(layoutAttrs.showLeft ? View.VISIBLE: View.GONE);
        rightViewHolder.setVisibility(layoutAttrs.showRight ? View.VISIBLE: View.GONE);

        // These texts may be null when readAttributes found no text attribute.
        headerViewHolder.leftButton.setText(layoutAttrs.headerLeftText);
        headerViewHolder.rightButton.setText(layoutAttrs.headerRightText);

        //icon
        if(layoutAttrs.headerLeftIconRes > 0)
        {
            headerViewHolder.leftImage.setImageResource(layoutAttrs.headerLeftIconRes);
        }
        if(layoutAttrs.headerRightIconRes > 0)
        {
            headerViewHolder.rightImage.setImageResource(layoutAttrs.headerRightIconRes);
        }

        // The handlers are bound once and read the listener fields on every click, so listeners
        // set after construction still take effect.
        bindClickListeners();
    }

    public FooterViewHolder getFooterViewHolder() {
        // The cast holds because initViews stores a FooterViewHolder. Putting a plain
        // SectionViewHolder into footerViewHolder would make it throw ClassCastException.
        return (FooterViewHolder) footerViewHolder;
    }

    public SectionViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    public LayoutAttrs getLayoutAttrs() {
        return layoutAttrs;
    }

    public SideViewHolder getLeftViewHolder() {
        return leftViewHolder;
    }

    public QMUIRelativeLayout getQrlCardRoot() {
        return rootLayout;
    }

    public SideViewHolder getRightViewHolder() {
        return rightViewHolder;
    }

    public RelativeLayout getRlCardBody()
    {
        return bodyLayout;
    }

    public void onInitialized(Context context)
    {

    }
    public void bindClickListeners()
    {
        headerViewHolder.rightButton.setOnClickListener(view -> {
            if (onClickRightBtnListener != null) {
                onClickRightBtnListener.onClick(view);
            }
        });

        headerViewHolder.rightImage.setOnClickListener(view -> {
            if (onClickRightIvListener != null) {
                onClickRightIvListener.onClick(view);
            }
        });
    }

    public void setRootMargins(int left, int top, int right, int bottom) {

        ViewGroup.LayoutParams originLayoutParams = rootLayout.getLayoutParams();

        // A root with no layout params gets a MATCH_PARENT FrameLayout one, so the margins have
        // something to be set on.
        if (originLayoutParams == null) {
            originLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Only margin-capable params take the margins, and other params are set back unchanged.
        // Start and end are also set, with left as start and right as end.
        if( originLayoutParams instanceof ViewGroup.MarginLayoutParams)
        {
            ((ViewGroup.MarginLayoutParams)originLayoutParams).setMargins(left, top, right, bottom);
            ((ViewGroup.MarginLayoutParams) originLayoutParams).setMarginStart(left);
            ((ViewGroup.MarginLayoutParams) originLayoutParams).setMarginEnd(right);
        }
        rootLayout.setLayoutParams(originLayoutParams);
    }

    public void setBorderColor(int borderColor)
    {
        layoutAttrs.borderColor = borderColor;
        rootLayout.setBorderColor(borderColor);
    }

    public void setBorderWidth(int borderWidth)
    {

        rootLayout.setBorderWidth(borderWidth);
        layoutAttrs.borderWidth = borderWidth;
        // At width 0 the border colour is set to the background colour, which overwrites the
        // stored borderColor.
        if(borderWidth == 0)
        {
            setBorderColor(layoutAttrs.backgroundColor);
        }
    }

    public void setCardBackgroundColor(int color)
    {
        layoutAttrs.backgroundColor = color;
        rootLayout.setBackgroundColor(color);
    }

    public void setCardContentHeight(int dp)
    {
        ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The value is used directly as the height in pixels, with no dp conversion.
        lp.height = dp;
        rootLayout.setLayoutParams(lp);
    }

    public void setCardRadius(float rad)
    {
        // The value is stored as given, even when it is 0 or negative. Any value not above 0 calls
        // resetRootLayout instead of setRadius.
        layoutAttrs.radius = rad;
        if(rad > 0)
        {
            rootLayout.setRadius((int) rad);
        }else{
            resetRootLayout();
        }
    }

    public void setHeadBtnLeft2Text(String text)
    {
        layoutAttrs.headerLeftText = text;
        headerViewHolder.leftButton.setText(text);
    }

    public void setHeadBtnRight2Text(String text)
    {
        layoutAttrs.headerRightText = text;
        headerViewHolder.rightButton.setText(text);
    }

    /**
     * 图片或base64文本、url
     */
    public void setHeadLeft1Icon(Object r)
    {
        // Glide accepts any model here. headerLeftIconRes is not updated, so it still holds the
        // last resource id.
        Glide.with(this).load(r).into(headerViewHolder.leftImage);
    }

    public void setHeadLeft1Icon(int dr)
    {
        layoutAttrs.headerLeftIconRes = dr;
        headerViewHolder.leftImage.setImageResource(dr);
    }

    /**
     * 图片或base64文本、url
     */
    public void setHeadRight1Icon(Object r)
    {
        // As on the left, the stored headerRightIconRes keeps its old value.
        Glide.with(this).load(r).into(headerViewHolder.rightImage);
    }

    public void setHeadRight1Icon(int dr)
    {
        layoutAttrs.headerRightIconRes = dr;
        headerViewHolder.rightImage.setImageResource(dr);
    }

    public void setOnClickRightBtnListener(View.OnClickListener l)
    {
        onClickRightBtnListener = l;
    }

    public void setOnClickRightIvListener(View.OnClickListener l)
    {
        onClickRightIvListener = l;
    }

    public void setShadowAlpha(int alpha)
    {
        // The int alpha is widened to float before it is stored and applied, so 1 becomes 1.0f.
        float s_alpha = layoutAttrs.shadowAlpha = alpha;
        rootLayout.setShadowAlpha(s_alpha);
    }

    public void setShadowColor(int color)
    {
        layoutAttrs.shadowColor = color;
        // Unlike applyAttributes, this applies the colour to the root even when it is 0.
        rootLayout.setShadowColor(color);
    }

    public void setShadowElevation(int elevation)
    {
        layoutAttrs.shadowElevation = elevation;
        // Applied right away, whatever the stored shadow colour is.
        rootLayout.setShadowElevation(elevation);
    }


}
