/*
 * Scans a TextView's current text with the platform's web-address pattern first and its phone
 * pattern second. Each match gets a click span on a copy of the text. Spans from the first pass
 * block phone spans over the same range. The view's text and movement method change only when at
 * least one span was added.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.widget.gesture.LinkMovementClickMethod;

import java.util.regex.Matcher;

/**
 * Makes the web addresses and phone numbers in a text view's text tappable: an address opens in
 * the browser, a number in the dialer. The links are drawn in the link colour without an
 * underline.
 */
public class TextHandler {

    /** A tappable span without the underline. */
    public abstract static class NoLineClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    private static TextHandler sInstance;

    public static synchronized TextHandler getInstance() {
        if (sInstance == null) {
            sInstance = new TextHandler();
        }
        return sInstance;
    }

    public void handleTextMessage(final Context context, TextView textView) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        boolean found = false;

        Matcher url = Patterns.WEB_URL.matcher(text);
        while (url.find()) {
            final String link = url.group();
            spannable.setSpan(new NoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    String target = link.matches("(?i)[a-z][a-z0-9+.-]*://.*") ? link : "http://" + link;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    // NEW_TASK lets the given context start the activity even when that context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }, url.start(), url.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }

        Matcher phone = Patterns.PHONE.matcher(text);
        while (phone.find()) {
            // Digits inside an address already linked are skipped, so one range never gets two
            // click targets.
            if (spannable.getSpans(phone.start(), phone.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            final String number = phone.group();
            // Short digit runs are not dialed: "12-3456" has 6 digits and is skipped, while "555
            // 1234" has 7 and is linked.
            if (number.replaceAll("\\D", "").length() < 7) {
                continue;
            }
            spannable.setSpan(new NoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }, phone.start(), phone.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }

        // Text without links keeps its original object and movement method.
        if (found) {
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
    }
}
