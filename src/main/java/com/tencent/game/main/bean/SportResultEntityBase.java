/*
 * Mutable fields. isShow defaults to false, which setVisibility in the result holder treats as
 * hidden.
 */
package com.tencent.game.main.bean;

/**
 * Base of a sport result row. isShow (row expanded) and random (the tag shared with its league
 * header, so a header toggles only its own run) are local state.
 */
public class SportResultEntityBase {
    public String league;
    public boolean isShow;
    public String random;
}
