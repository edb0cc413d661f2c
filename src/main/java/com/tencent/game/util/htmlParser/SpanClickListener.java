/*
 * Callback that receives the span type and either the link URL or the image source from
 * LinkMovementMethodExt.
 */
package com.tencent.game.util.htmlParser;

/**
 * 文本中可点击内容的回调，type 见 LinkMovementMethodExt 的常量
 */
public interface SpanClickListener {
    void onClick(int type, String url);
}
