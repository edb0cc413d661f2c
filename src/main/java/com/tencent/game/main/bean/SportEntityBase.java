/*
 * getValue reads any public field by name through reflection, so new odds fields need no code
 * here. A name that is not a public field, or a null key, yields null.
 */
package com.tencent.game.main.bean;

import java.lang.reflect.Field;

/**
 * Base of every sport match kind. gid identifies the match, league and the teams (team_h home,
 * team_c away) are shown, strong is true when the home team gives the handicap. isShow (row
 * expanded under its league header) and checkBetType (the pick marked in the parlay slip) are
 * local state. The odds and lines live in public fields of the subclasses, named as in the match
 * JSON, and are read by name through getValue.
 */
public class SportEntityBase {
    public Long gid;
    public String league;
    public String team_h;
    public String team_c;
    public boolean strong;
    public boolean isShow;
    public String checkBetType;

    /**
     * The value of the public field with this name (an odds key such as "ior_RH", or a line such
     * as "ratio") as text, or null when this match kind has no such field or it is not set.
     */
    public String getValue(String key) {
        if (key == null) {
            return null;
        }
        try {
            // getField finds public fields only, inherited ones included; private fields read as
            // absent.
            Field field = getClass().getField(key);
            Object value = field.get(this);
            // String.valueOf turns the value into text; for example, a Float 1.9 gives "1.9" and a
            // boolean true gives "true".
            return value == null ? null : String.valueOf(value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
