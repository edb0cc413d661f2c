/*
 * Gson deserializer that builds a GameOfficialConfig by hand instead of by reflection, so loosely
 * typed server values are tolerated. deserialize reads the top-level fields and walks configMap,
 * handing each object entry to parsePlayConfig. Every field read goes through the value,
 * getString, getInt, getBoolean and getArray helpers, which turn absent, null or malformed values
 * into defaults instead of exceptions.
 */
package com.tencent.game.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tencent.game.entity.cp.GameOfficialConfig;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 官方玩法配置解析：
 * {"numberLen":1,"inputTip":"...","defaultPlayCode":"...","configMap":{"<玩法code>":{OfficialPlayConfig}}}
 * OfficialPlayConfig 中缺省的 count / posLen 为 -1，缺省的 sub / algorithm 为空数组，
 * 缺省的 posNames 为 万千百十个；数字字段也接受数字字符串，isGroupInput 也接受 1/"1"/"true"。
 */
public class GameOfficialConfigAdapter implements JsonDeserializer<GameOfficialConfig> {

    private static final String[] DEFAULT_POS_NAMES = {"万", "千", "百", "十", "个"};

    @Override
    public GameOfficialConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // Anything other than an object, such as an array or a bare string, is rejected with
        // JsonParseException.
        if (!json.isJsonObject()) {
            throw new JsonParseException("GameOfficialConfig must be an object: " + json);
        }
        JsonObject obj = json.getAsJsonObject();
        GameOfficialConfig config = new GameOfficialConfig();
        config.numberLen = getInt(obj, "numberLen", 1);
        config.inputTip = getString(obj, "inputTip");
        config.defaultPlayCode = getString(obj, "defaultPlayCode");
        // LinkedHashMap keeps the play codes in the order the server sent them.
        config.configMap = new LinkedHashMap<>();
        JsonElement map = obj.get("configMap");
        if (map != null && map.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : map.getAsJsonObject().entrySet()) {
                // Entries whose value is not an object, including null, are skipped, so a play
                // code can be missing from configMap.
                if (entry.getValue().isJsonObject()) {
                    config.configMap.put(entry.getKey(), parsePlayConfig(entry.getValue().getAsJsonObject()));
                }
            }
        }
        return config;
    }

    private GameOfficialConfig.OfficialPlayConfig parsePlayConfig(JsonObject obj) {
        GameOfficialConfig.OfficialPlayConfig playConfig = new GameOfficialConfig.OfficialPlayConfig();
        playConfig.tpl = getString(obj, "tpl");
        playConfig.format = getString(obj, "format");
        playConfig.sub = getArray(obj, "sub");
        playConfig.algorithm = getArray(obj, "algorithm");
        playConfig.count = getInt(obj, "count", -1);
        playConfig.posLen = getInt(obj, "posLen", -1);
        playConfig.isGroupInput = getBoolean(obj, "isGroupInput");
        JsonArray posNames = getArray(obj, "posNames");
        if (posNames.size() > 0) {
            playConfig.posNames = new String[posNames.size()];
            for (int i = 0; i < posNames.size(); i++) {
                // Each name is read with getAsString, so a number in the array becomes its text.
                playConfig.posNames[i] = posNames.get(i).getAsString();
            }
        } else {
            // A clone, so a caller that edits one config's posNames cannot change the shared
            // defaults or another config.
            playConfig.posNames = DEFAULT_POS_NAMES.clone();
        }
        return playConfig;
    }

    private static JsonElement value(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        // Treats an explicit JSON null the same as a missing key, so every helper sees only two
        // cases.
        return element == null || element.isJsonNull() ? null : element;
    }

    private static String getString(JsonObject obj, String key) {
        JsonElement element = value(obj, key);
        if (element == null) {
            return null;
        }
        // Objects and arrays come back as their JSON text rather than null.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static int getInt(JsonObject obj, String key, int def) {
        JsonElement element = value(obj, key);
        if (element == null || !element.isJsonPrimitive()) {
            return def;
        }
        String str = element.getAsString().trim();
        if (str.isEmpty()) {
            return def;
        }
        try {
            // Going through double accepts "3", "3.0" and 3.9, the last truncated to 3; text such
            // as "abc" falls back to def.
            return (int) Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean getBoolean(JsonObject obj, String key) {
        JsonElement element = value(obj, key);
        if (element == null || !element.isJsonPrimitive()) {
            return false;
        }
        String str = element.getAsString().trim();
        // A case-insensitive "true" or exactly "1" is true; "0", "2", "yes" and the number 1.0,
        // whose text is "1.0", are false.
        return "true".equalsIgnoreCase(str) || "1".equals(str);
    }

    private static JsonArray getArray(JsonObject obj, String key) {
        JsonElement element = value(obj, key);
        // Never returns null: a missing or non-array value gives a new empty array, which
        // parsePlayConfig relies on when it calls posNames.size().
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }
}
