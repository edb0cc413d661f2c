/*
 * Reflection and Gson helpers for beans. They flatten an object's fields into an ordered map, copy
 * an object through a JSON round trip, and build a default config bean from build constants.
 */
package com.tencent.game.util;

import com.google.gson.Gson;
import com.tencent.game.BuildConfig;
import com.tencent.game.entity.AppAdminBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实体工具
 */
public class BeanUtil {

    /**
     * 对象的字段转成 Map（含父类字段，跳过 static/transient 和值为 null 的字段），用于按 json 提交
     */
    public static Map<String, Object> objectToMap(Object obj) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (obj == null) {
            return map;
        }
        // Walks from the concrete class up the superclass chain and stops before Object, so
        // subclass fields are visited first.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // setAccessible allows private fields to be read; a field that still cannot be
                    // read is logged and left out.
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value != null) {
                        // Null values are omitted, so to the receiver a null field looks the same
                        // as a missing one.
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 深拷贝（经 json 序列化）
     */
    @SuppressWarnings("unchecked")
    public static <T> T copyObject(T obj) {
        if (obj == null) {
            return null;
        }
        Gson gson = new Gson();
        // The copy is deserialized into the runtime class rather than T, so subclass fields
        // survive. Transient fields come back at their defaults, because Gson skips them.
        return (T) gson.fromJson(gson.toJson(obj), obj.getClass());
    }

    /**
     * 内置的默认配置：取不到云端配置时使用，域名为 BuildConfig.DOMAIN
     */
    public static AppAdminBean autoGeneral() {
        AppAdminBean bean = new AppAdminBean();
        bean.domain = BuildConfig.DOMAIN;
        bean.captcha = "";
        bean.channel = BuildConfig.CHANNEL;
        bean.show = 0;
        bean.version = BuildConfig.VERSION_CODE;
        bean.versionName = BuildConfig.VERSION_NAME;
        return bean;
    }
}
