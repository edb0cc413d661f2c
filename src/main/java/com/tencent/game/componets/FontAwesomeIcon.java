/*
 * A TextView that draws its text in the FontAwesome font from the app assets, so a glyph code
 * point set as text shows as an icon. Every constructor ends in init(), which fetches one Typeface
 * shared by all instances and applies it.
 */
package com.tencent.game.componets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示 FontAwesome 图标的文字控件：字体为 assets/fonts/fontawesome-webfont.ttf（FontAwesome 4.7），
 * 文字用图标的码位，即 R.string.fa_xxx（如 fa_angle_down = &#xf107;）。
 */
public class FontAwesomeIcon extends AppCompatTextView {

    private static final String FONT_PATH = "fonts/fontawesome-webfont.ttf";
    /**
     * Loaded at most once per process and reused by every instance. It stays null while loading
     * keeps failing.
     */
    private static Typeface sTypeface;

    public FontAwesomeIcon(Context context) {
        super(context);
        init();
    }

    public FontAwesomeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontAwesomeIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Typeface typeface = getTypeface(getContext());
        // On a failed load the view keeps its default font instead of being given a null typeface.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Synchronized so two views created at once don't both read the file. Assets are read through
     * the application context. A failure is not cached, so each later view tries again.
     */
    private static synchronized Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                // 字体缺失时退回系统字体，图标显示为方框但不影响使用
                return null;
            }
        }
        return sTypeface;
    }
}
