/*
 * Maps emoji names, the bracketed text carried in messages, to drawable resources through two
 * parallel arrays matched by index. getEmojiList builds the panel list once and caches it, and
 * getImageByName scans the same arrays when text is rendered.
 */
package com.tencent.game.chat.utils;

import com.tencent.game.R;
import com.tencent.game.chat.entity.Emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天表情：名称（发送到服务器的文字，如 "[微笑]"）与本地图片的对照表。
 */
public class EmotionData {

    /**
     * NAMES and IMAGES must keep the same length and order, because entry i of one pairs with
     * entry i of the other. getEmojiList indexes IMAGES by NAMES' positions, so a shorter IMAGES
     * array throws.
     */
    private static final String[] NAMES = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
            "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]"};

    private static final int[] IMAGES = {
            R.drawable.chat_emoji_01, R.drawable.chat_emoji_02, R.drawable.chat_emoji_03, R.drawable.chat_emoji_04,
            R.drawable.chat_emoji_05, R.drawable.chat_emoji_06, R.drawable.chat_emoji_07, R.drawable.chat_emoji_08,
            R.drawable.chat_emoji_09, R.drawable.chat_emoji_10, R.drawable.chat_emoji_11, R.drawable.chat_emoji_12,
            R.drawable.chat_emoji_13, R.drawable.chat_emoji_14, R.drawable.chat_emoji_15, R.drawable.chat_emoji_16,
            R.drawable.chat_emoji_17, R.drawable.chat_emoji_18, R.drawable.chat_emoji_19, R.drawable.chat_emoji_20,
            R.drawable.chat_emoji_21, R.drawable.chat_emoji_22, R.drawable.chat_emoji_23, R.drawable.chat_emoji_24};

    /**
     * Built lazily on the first call and shared afterwards; only the synchronized getter touches
     * it.
     */
    private static List<Emoji> sEmojiList;

    /**
     * 全部表情，按表情面板的顺序
     */
    public static synchronized List<Emoji> getEmojiList() {
        if (sEmojiList == null) {
            List<Emoji> list = new ArrayList<>();
            for (int i = 0; i < NAMES.length; i++) {
                list.add(new Emoji(IMAGES[i], NAMES[i]));
            }
            // Wrapped as unmodifiable so callers sharing the cached list cannot change it.
            sEmojiList = Collections.unmodifiableList(list);
        }
        return sEmojiList;
    }

    /**
     * 表情名对应的图片，不是表情名时为 0
     */
    public static int getImageByName(String name) {
        // This is a linear scan over the names. A null name matches nothing, because equals is
        // called on the array entry, and the method then returns 0.
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return IMAGES[i];
            }
        }
        return 0;
    }
}
