/*
 * Holds only a public list field, which may be null or empty.
 */
package com.tencent.game.main.bean;

import java.util.List;

/**
 * One page of video games.
 */
public class VideoGameBean {
    public List<VideoGameItem> data;
}
