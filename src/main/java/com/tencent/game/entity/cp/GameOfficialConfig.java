/*
 * Holds the official play rules of one game: a map from leaf cate code to how that play is entered
 * and counted, plus the game-wide number width, input hint and default cate.
 */
package com.tencent.game.entity.cp;

import com.google.gson.JsonArray;

import java.util.Map;

/**
 * Official play configuration of one game. configMap is keyed by the leaf cate code. numberLen is
 * the width of a drawn number (1 for single digits), inputTip the hint shown by the templates,
 * defaultPlayCode the cate opened when the user has no saved choice.
 */
public class GameOfficialConfig {
    public Map<String, OfficialPlayConfig> configMap;
    /**
     * For example, 2 means numbers two characters wide.
     */
    public int numberLen;
    public String inputTip;
    public String defaultPlayCode;

    /**
     * How one official play is entered and counted. tpl names the template view, algorithm holds
     * the counting method (or a number) followed by its parameters, sub the row names and number
     * ranges, format the random-pick pattern ("m" no repeat, "n" repeat allowed). count and posLen
     * are -1 when the server leaves them out, which the templates and services test for.
     */
    public static class OfficialPlayConfig {
        public String tpl;
        public String format;
        public JsonArray sub;
        public JsonArray algorithm;
        /**
         * The -1 initializers matter: a JSON reader that skips absent keys keeps them, so -1 means
         * "not sent", while 0 would be a real value.
         */
        public int count = -1;
        public int posLen = -1;
        public boolean isGroupInput;
        public String[] posNames;
    }
}
