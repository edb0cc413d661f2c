package com.tencent.game.chat.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个 STOMP 帧：命令行、若干 key:value 头、空行、正文，以 NUL 结尾。
 */
public class StompMessage {

    public static final String TERMINATE_MESSAGE_SYMBOL = "\u0000";

    private final String mStompCommand;
    private final List<StompHeader> mStompHeaders;
    private final String mPayload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        mStompCommand = stompCommand;
        mStompHeaders = stompHeaders == null ? new ArrayList<>() : stompHeaders;
        mPayload = payload;
    }

    public String getStompCommand() {
        return mStompCommand;
    }

    public String getPayload() {
        return mPayload;
    }

    /**
     * 第一个同名帧头的值，没有时为 null
     */
    public String findHeader(String key) {
        for (StompHeader header : mStompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * 编成可发送的文本帧
     */
    public String compile() {
        StringBuilder builder = new StringBuilder();
        builder.append(mStompCommand).append('\n');
        // STOMP 1.2：CONNECT / CONNECTED 帧的头不转义
        boolean raw = "CONNECT".equals(mStompCommand) || "CONNECTED".equals(mStompCommand);
        for (StompHeader header : mStompHeaders) {
            String key = header.getKey() == null ? "" : header.getKey();
            String value = header.getValue() == null ? "" : header.getValue();
            builder.append(raw ? key : escape(key)).append(':').append(raw ? value : escape(value)).append('\n');
        }
        builder.append('\n');
        if (mPayload != null) {
            builder.append(mPayload);
        }
        builder.append(TERMINATE_MESSAGE_SYMBOL);
        return builder.toString();
    }

    /**
     * 解析一个文本帧；心跳（只有换行）或无法识别的内容返回 null
     */
    public static StompMessage from(String data) {
        if (data == null) {
            return null;
        }
        // 帧前可能带心跳换行
        int start = 0;
        while (start < data.length() && (data.charAt(start) == '\n' || data.charAt(start) == '\r')) {
            start++;
        }
        if (start >= data.length()) {
            return null;
        }
        String frame = data.substring(start);
        int end = frame.indexOf(TERMINATE_MESSAGE_SYMBOL);
        if (end >= 0) {
            frame = frame.substring(0, end);
        }
        int headEnd = frame.indexOf("\n\n");
        int bodyStart = headEnd + 2;
        if (headEnd < 0) {
            headEnd = frame.indexOf("\r\n\r\n");
            bodyStart = headEnd + 4;
        }
        String head = headEnd < 0 ? frame : frame.substring(0, headEnd);
        String body = headEnd < 0 ? "" : frame.substring(bodyStart);
        String[] lines = head.split("\r?\n");
        String command = lines[0].trim();
        if (command.isEmpty()) {
            return null;
        }
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                String key = lines[i].substring(0, colon);
                String value = lines[i].substring(colon + 1);
                boolean raw = "CONNECTED".equals(command);
                headers.add(new StompHeader(raw ? key : unescape(key), raw ? value : unescape(value)));
            }
        }
        return new StompMessage(command, headers, body);
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String value) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                switch (next) {
                    case 'n':
                        builder.append('\n');
                        break;
                    case 'r':
                        builder.append('\r');
                        break;
                    case 'c':
                        builder.append(':');
                        break;
                    default:
                        builder.append(next);
                }
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + mStompCommand + "', headers=" + mStompHeaders + ", payload='" + mPayload + "'}";
    }
}
