/*
 * Has two constructors: an empty one, and one that presets only betInfo and leaves every other
 * field at its default.
 */
package com.tencent.game.entity.cp;

import java.io.Serializable;

/**
 * One official order. Sent as an element of the JSON content list, so the field names are the
 * wire names. betInfo holds rows joined by "|" and numbers joined by ","; poschoose and
 * poschooseName list the chosen positions (indices and names, joined by ","). betModel 0/1/2 is
 * 元/角/分, money the stake of one bet in that model, totalNums the bet count.
 */
public class OfficialBetContent implements Serializable {
    public String code;
    public String cateName;
    public String betInfo;
    public String poschoose;
    public String poschooseName;
    public int posLen;
    public int totalNums;
    /**
     * 0 (元) is also what an unset model reads as.
     */
    public int betModel;
    public float money;
    public int multiple;
    public String odds;
    public double rebate;
    public double totalMoney;
    /**
     * Primitive flags and counts default to false and 0, so any field left unset is posted with
     * that value.
     */
    public boolean isIncludeDraw;

    public OfficialBetContent() {
    }

    public OfficialBetContent(String betInfo) {
        this.betInfo = betInfo;
    }
}
