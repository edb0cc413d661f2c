/*
 * Gson adapter for Date that writes one fixed text form and reads several input forms. It builds a
 * new SimpleDateFormat on each call, so no formatter is shared between threads.
 */
package com.tencent.game.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析：接受毫秒时间戳（数字或数字字符串）、"yyyy-MM-dd HH:mm:ss" 和 "yyyy-MM-dd"；
 * 输出 "yyyy-MM-dd HH:mm:ss"。无法解析的值为 null。
 */
public class DateTypeAdapter extends TypeAdapter<Date> {
    /**
     * The longest pattern comes first because SimpleDateFormat.parse may stop before the end of
     * the text, so a shorter pattern tried first would read a full timestamp and drop its time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(new SimpleDateFormat(PATTERNS[0], Locale.CHINA).format(value));
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.NUMBER) {
            return new Date(in.nextLong());
        }
        String value = in.nextString().trim();
        if (value.isEmpty()) {
            return null;
        }
        // A string of digits is taken as epoch milliseconds, so "-5" gives a Date five
        // milliseconds before the epoch.
        if (value.matches("-?\\d+")) {
            return new Date(Long.parseLong(value));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
