/*
 * Exposes three JavaScript bridge calls that let a web page inside a card control the card's
 * footer entrance, its big-card title and its content height. callMethod routes each name to its
 * handler, and provideMethodNames lists the same three names. The handlers share state through
 * view tags on the WebCardView. showBigCardEntrance records whether the entrance is shown, and
 * setCardHeight reads that flag to add the footer's height. setBigCardTitle stores the title that
 * the entrance click later pushes into the MainActivity big card view. Changes to the card itself
 * are made only when the fragment host's nav style is a WebCardView.
 */
package com.quaralia.app.jsapi;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.widget.card.CardView;

import com.bumptech.glide.Glide;
import app.ui.binding2.BigCardEntranceBinding;
import app.common.util.DensityUtil;
import app.ejs.page.EjsFragmentHost;
import app.ui.content.ContentContainerHost;
import app.logging.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class BigCardEjsApi implements IBridgeImpl {

    /**
     * Mutable static holding the bridge name "basicCard"; nothing in this class reads it.
     */
    public static String RegisterName = "basicCard";

    @Override
    public void callMethod(String methodName, EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // Names outside these three cases fall through silently, so the callback is never invoked
        // for them.
        switch (methodName) {
            case "showBigCardEntrance":
                showBigCardEntrance(ejsFragmentHost, webView, jsonObject, callback);
                break;
            case "setBigCardTitle":
                setBigCardTitle(ejsFragmentHost, webView, jsonObject, callback);
                break;
            case "setCardHeight":
                setCardHeight(ejsFragmentHost, webView, jsonObject, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Must stay in step with the cases in callMethod; a name listed here but missing there
        // would be accepted and then do nothing.
        ArrayList<String> list = new ArrayList<>();
        list.add("showBigCardEntrance");
        list.add("setBigCardTitle");
        list.add("setCardHeight");

        return list;
    }

    public void showBigCardEntrance(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        if (webView != null) {
            Logger.logVerbose(webView::toString);
        }
        ContentContainerHost host = ejsFragmentHost.getNavStyle();
        if (host instanceof WebCardView) {
            WebCardView cardView = (WebCardView) host;
            boolean showEntrance = jsonObject.optBoolean("showEntrance", true);
            String bgColor = jsonObject.optString("bgColor", "#FFFFFF");
            String icon = jsonObject.optString("icon", "");
            // INVISIBLE rather than GONE keeps the four default footer views taking up their space
            // while the custom entrance is drawn.
            CardView.FooterViewHolder footerViewHolder = cardView.getFooterViewHolder();
            // 隐藏底部默认控件
            footerViewHolder.titleView.setVisibility(View.INVISIBLE);
            footerViewHolder.arrowView.setVisibility(View.INVISIBLE);
            footerViewHolder.iconView.setVisibility(View.INVISIBLE);
            footerViewHolder.moreView.setVisibility(View.INVISIBLE);

            // Recorded before either branch so that setCardHeight can tell whether to add the
            // footer height; it is stored as a Boolean, which setCardHeight checks with
            // instanceof.
            cardView.setTag(R.id.card_view_show_big_card_entrance, showEntrance);
            if (showEntrance) {
                // Inflated with attach set to true after customLayout is cleared, so only one
                // entrance view is kept.
                footerViewHolder.customLayout.removeAllViews();
                BigCardEntranceBinding binding = BigCardEntranceBinding.inflate(LayoutInflater.from(cardView.getContext()), footerViewHolder.customLayout, true);
                footerViewHolder.setCustomLayoutVisibility(View.VISIBLE);


                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as "blue-ish"; the error is only printed and the layout keeps its default
                // background.
                try {
                    binding.containerLayout.setBackgroundColor(Color.parseColor(bgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty icon, which is the default, uses the bundled pull-down image; any other
                // value is handed to Glide as the load source.
                if (TextUtils.isEmpty(icon)) {
                    binding.pullDownIcon.setImageResource(R.mipmap.img_nav_pulldown);
                } else {
                    Glide.with(binding.pullDownIcon)
                            .load(icon)
                            .into(binding.pullDownIcon);
                }

                // The activity and big card view are looked up at click time, not at setup, so
                // outside MainActivity or with no big card view the click does nothing. The title
                // comes from the tag set by setBigCardTitle, so a title set before or after this
                // call is applied on the next click.
                binding.containerLayout.setOnClickListener(v -> {
                    Activity activity = ejsFragmentHost.getTopBar().getActivity();
                    if (activity instanceof MainActivity) {
                        BigCardView bigCardView = ((MainActivity) activity).getBigCardView();
                        if (bigCardView != null) {
                            bigCardView.showCard(cardView);
                            Object titleText = cardView.getTag(R.id.card_view_big_card_title_txt);
                            if (titleText != null) {
                                bigCardView.setTitle(titleText.toString());
                            }
                        }
                    }
                });
            } else {
                // Only hides the custom layout; views inflated by an earlier call stay inside it
                // and keep their click listener.
                footerViewHolder.setCustomLayoutVisibility(View.GONE);
            }

            if (callback != null) {
                callback.applySuccess();
            }
        } else {
            if (callback != null) {
                callback.applyFail("设置失败");
            }
        }
    }

    public void setBigCardTitle(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        if (webView != null) {
            Logger.logVerbose(webView::toString);
        }
        // The callback is only logged; this method never reports success or failure to it.
        if (callback != null) {
            Logger.logVerbose(callback::toString);
        }
        // optString returns an empty string when "text" is absent, and an empty title makes the
        // whole call a no-op.
        String title = jsonObject.optString("text");

        if (!TextUtils.isEmpty(title)) {
            ContentContainerHost host = ejsFragmentHost.getNavStyle();
            if (host instanceof WebCardView) {
                WebCardView webCardView = ((WebCardView) host);
                // Stored on the card so the entrance click in showBigCardEntrance can apply it
                // later.
                webCardView.setTag(R.id.card_view_big_card_title_txt, title);
            }

            Activity activity = ejsFragmentHost.getTopBar().getActivity();
            // Outside MainActivity there is no big card view to update.
            BigCardView bigCardView = activity instanceof MainActivity ? ((MainActivity) activity).getBigCardView() : null;

            // Only a big card that is currently showing is updated at once; otherwise the stored
            // tag covers the next open.
            if (bigCardView != null && bigCardView.getShowing()) {
                bigCardView.setTitle(title);
            }
        }
    }

    public void setCardHeight(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // A missing height yields -1 and fails through the callback, while 0 and above pass. The
        // value is converted from dp to pixels through the webView's context, so unlike in the
        // other handlers webView must be non-null here.
        int height = jsonObject.optInt("height", -1);
        if (height > -1) {
            height = DensityUtil.dpToPx(webView.getContext(), height);
            ContentContainerHost host = ejsFragmentHost.getNavStyle();
            if (host instanceof WebCardView) {
                WebCardView webCardView = ((WebCardView) host);
                // Worked case: if the converted height is 400 px and the footer custom layout
                // currently measures 96 px, 496 is set. Before the footer has been laid out,
                // getHeight returns 0 and nothing is added.
                Object showBigCardEntranceObj = webCardView.getTag(R.id.card_view_show_big_card_entrance);
                // 显示入口时加上底部入口的高度
                if (showBigCardEntranceObj instanceof Boolean && (boolean) showBigCardEntranceObj) {
                    height = height + webCardView.getFooterViewHolder().customLayout.getHeight();
                    webCardView.setCardContentHeight(height);
                } else {
                    webCardView.setCardContentHeight(height);
                }
            }
            // Success is reported once the height parses, even when the host is not a WebCardView
            // and nothing was resized.
            if (callback != null) {
                callback.applySuccess();
            }
        } else {
            if (callback != null) {
                callback.applyFail("参数异常");
            }
        }
    }
}
