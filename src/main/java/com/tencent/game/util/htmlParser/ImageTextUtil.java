/*
 * Renders an HTML string into a TextView with clickable links and images: the HTML is parsed into
 * spans, trailing newlines are stripped, and a LinkMovementMethodExt routes URL taps to
 * Router.startActivity. The spanned text is then rebuilt so that URL, style and text color spans
 * are kept, while each image span is replaced by one whose drawable comes from getUrlDrawable.
 * getUrlDrawable hands the tag's source string to a URLImageParser bound to the same TextView.
 */
package com.tencent.game.util.htmlParser;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.game.service.Router;
import com.tencent.game.util.URLImageParser;

import java.util.Objects;

public class ImageTextUtil {
    /**
     * A new URLImageParser is created on each call, tied to this TextView's context and to the
     * view itself; the returned Drawable is whatever its getDrawable yields for the source string.
     */
    public static Drawable getUrlDrawable(String image, TextView container) {
        URLImageParser parser = new URLImageParser(container.getContext(), container);
        // 解析替换标签中的URL字符串
        Drawable drawablepara = parser.getDrawable(image);
        return drawablepara;
    }

    /**
     * 设置字符串 支持图片添加
     */
    public static void setImageText(final TextView textView, String source) {
        Spanned spanned;
        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices fall back to the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(source);
        }
        // Parsed block tags can leave newlines at the end of the text; each pass drops one
        // character, so "Hi\n\n" becomes "Hi", and input made only of newlines ends as an empty
        // Spanned.
        while (spanned.toString().endsWith("\n")) {
            spanned = (Spanned) spanned.subSequence(0, spanned.length() - 1);
        }
        textView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //允许用户复制TextView的选项
        textView.setTextIsSelectable(true);
        textView.setText(spanned);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        SpanClickListener listener = (type, url) -> {
            if (type == LinkMovementMethodExt.CLICKABLE_SPAN_URL) {//点击了url
                Router.startActivity(textView.getContext(), url);
            }
        };
        textView.setMovementMethod(new LinkMovementMethodExt(listener));
        CharSequence text = textView.getText();
        // The span rebuild runs only when the stored text is Spannable; otherwise the text set
        // above stays as it is.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] image = sp.getSpans(0, end, ImageSpan.class);
            StyleSpan[] style = sp.getSpans(0, end, StyleSpan.class);
            ForegroundColorSpan[] foreground = sp.getSpans(0, end, ForegroundColorSpan.class);
            SpannableStringBuilder style1 = new SpannableStringBuilder(text);
            // clearSpans removes every span the constructor copied, so only the four kinds
            // collected above come back and any other span type from the HTML is dropped. Each
            // span keeps its original range, so a link over characters 3 to 8 is set again at 3 to
            // 8, but always with EXCLUSIVE_EXCLUSIVE flags.
            style1.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                style1.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (StyleSpan span : style) {
                style1.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan span : foreground) {
                style1.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Image spans are replaced rather than copied, so the drawable shown is the one
            // obtained through getUrlDrawable, and the same source string is passed again as the
            // new span's source.
            for (ImageSpan span : image) {
                style1.setSpan(new ImageSpan(getUrlDrawable(span.getSource(), textView), Objects.requireNonNull(span.getSource())), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style1);
        }
    }
}
