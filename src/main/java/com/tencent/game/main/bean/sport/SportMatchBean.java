/*
 * Reply to an odds refresh: the stake limits as doubles and the matches as a raw Gson JsonArray.
 * getList turns that array into typed SportEntityBase subclasses on demand, one object per
 * element, keeping the array order so that the results line up with the picks.
 */
package com.tencent.game.main.bean.sport;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.game.main.bean.SportEntityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Fresh state of the picked matches, in the order of the picks, with the stake limits (max/min)
 * for them. The matches come as raw JSON because their kind is only known to the caller.
 */
public class SportMatchBean {
    public double max;
    public double min;
    /**
     * Private and with no getter, so getList is the only way to read it; each call parses the
     * array again and returns a new list.
     */
    private JsonArray list;

    /**
     * The matches read as the given kind; empty when there are none.
     */
    public <T extends SportEntityBase> List<T> getList(Class<T> aClass) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Gson gson = new Gson();
        for (JsonElement element : list) {
            // Each element is read as the requested class independently, so asking for the wrong
            // subclass gives objects whose unmatched fields are simply left unset.
            result.add(gson.fromJson(element, aClass));
        }
        return result;
    }
}
