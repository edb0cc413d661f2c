/*
 * Data holders for emoticon entries, as read by the recently sent emoticon grid.
 */
package com.tencent.game.chat.entity;

/**
 * Chat emoticons (gifs).
 */
public class ChatEmotionsEntity {

    /**
     * One emoticon: its id, the image path (relative to the image host) and its size in pixels.
     */
    public static class ChatEmoticons {
        /**
         * id has a getter but no setter, so this class itself never changes it.
         */
        private String id;
        /**
         * SendRecordChatEmoticonsAdapter.imageUrl turns this into a full URL before Glide loads
         * it.
         */
        private String filePath;
        private int width;
        private int height;

        public String getId() {
            return id;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
