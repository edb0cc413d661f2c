/*
 * Public mutable strings with no logic here; any of them may be null, so the caller must handle
 * picture and name fallbacks.
 */
package com.tencent.game.main.bean;

/**
 * One video (electronic/fish) game. liveCode names the platform, which decides where its picture
 * lives (imageName or h5ImageName under the platform's picture folder); displayName is shown in
 * upper case before the Chinese name, falling back to liveCode. gameType is the platform's game
 * code.
 */
public class VideoGameItem {
    public String liveCode;
    public String gameType;
    public String chineseName;
    public String displayName;
    public String imageName;
    public String h5ImageName;
}
