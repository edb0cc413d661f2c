/*
 * Classifies Gson elements by kind and flattens a JSON array into strings. Every method accepts
 * null and answers false or an empty array instead of throwing.
 */
package com.tencent.game.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * JsonElement 类型判断
 */
public class GsonUtil {

    public static boolean isNumberJsonElement(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }

    public static boolean isStringJsonElement(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString();
    }

    public static boolean isBooleanJsonElement(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean();
    }

    /**
     * json 数组转字符串数组，不是数组时为空数组
     */
    public static String[] jsonArray2StringArray(JsonElement element) {
        if (element == null || !element.isJsonArray()) {
            return new String[0];
        }
        JsonArray array = element.getAsJsonArray();
        String[] result = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JsonElement item = array.get(i);
            // A JSON null stays a Java null, and primitives give their plain text with no quotes.
            // Nested objects or arrays keep their JSON text, so ["a",1,null,{}] gives a, 1, null,
            // {}.
            result[i] = item.isJsonNull() ? null : (item.isJsonPrimitive() ? item.getAsString() : item.toString());
        }
        return result;
    }
}
