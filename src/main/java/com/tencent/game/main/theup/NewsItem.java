package com.tencent.game.main.theup;

import java.util.List;

/**
 * One page of lottery news from the news site: each item has its page URL, its picture
 * (logoFile), its title and its summary.
 */
public class NewsItem {
    private List<News> dataList;

    public List<News> getDataList() {
        return dataList;
    }

    public static class News {
        private String url;
        private String logoFile;
        private String title;
        private String summary;

        public String getUrl() {
            return url;
        }

        public String getLogoFile() {
            return logoFile;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }
}
