/*
 * Replaces emoji names in text with ImageSpans. A regex finds bracketed tokens of one to eight
 * characters, and EmotionData resolves each token to a drawable. The drawable is sized to a square
 * of the given edge and laid over the token's range.
 */
package com.tencent.game.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情名（如 "[微笑]"）换成表情图片。
 */
public class SpannableMaker {

    /**
     * Matches "[", then one to eight non-bracket characters, then "]". For example, "[a[b]"
     * matches only "[b]".
     */
    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    /**
     * @param size 表情图片的边长（像素）
     */
    public static Spannable buildEmotionSpannable(Context context, String text, int size) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return spannable;
        }
        Matcher matcher = EMOTION.matcher(text);
        while (matcher.find()) {
            int resId = EmotionData.getImageByName(matcher.group());
            // Tokens that are not known emoji names stay as plain text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            // The original characters remain in the string beneath the span, so copying the text
            // gives back the names.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
