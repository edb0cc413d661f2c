/*
 * Persists strings to files in two ways: Base64-encoded in the app's external Documents dir, or as
 * plain text in internal storage through openFileOutput. Each setCache has a matching getCache
 * that must be called with the same file name. On failure, the getters return an empty string.
 * Bitmaps can also be saved as JPEG to the external storage root and announced to the media
 * scanner.
 */
package com.tencent.game.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class FileUtil {
    /**
     * @param jsonStr  缓存数据字符串
     * @param context  上下文对象
     * @param fileName 文件名_避免包名冲突
     */
    public static void setCache(String jsonStr, Context context, String fileName) {
        // Every failure, including a null external dir from requireNonNull, is caught and printed,
        // so the caller never learns that the write failed.
        try {
            // 非空获取 本地缓存的目录路径 Documents文件夹
            File fileDir = Objects.requireNonNull(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));

            // 创建 缓存目录文件
            String path = fileDir.getPath();
            File dir = new File(path);
            if (!dir.exists()) dir.mkdirs();

            // The file name is the Base64 of fileName. With DEFAULT flags it ends with a newline,
            // and getCache must build the name the same way to find the file.
            File file = new File(dir, Base64.encodeToString(fileName.getBytes(), Base64.DEFAULT));
            FileOutputStream outputStream = new FileOutputStream(file);

            OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
            // 转码
            String obj = Base64.encodeToString((jsonStr).getBytes(), Base64.DEFAULT);
            writer.write(obj);
            writer.flush();
            // sync forces the data to the device before the streams are closed.
            outputStream.getFD().sync();
            writer.close();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context  上下文对象
     * @param fileName 文件名
     */
    public static String getCache(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream inputStream = null;
        String result = "";
        try {
            // A null external dir throws NullPointerException here and a missing file throws
            // FileNotFoundException. Both are caught, so result stays "".
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath(), Base64.encodeToString(fileName.getBytes(), Base64.DEFAULT));
            inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // readLine strips the line breaks from the wrapped Base64, which leaves one continuous
            // string to decode.
            result = new String(Base64.decode(stringBuilder.toString(), Base64.DEFAULT));
            reader.close();
            inputStreamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 将数据保存到 手机根目录 data/data/包名/file/下
     *
     * @param text     保存的数据字符串
     * @param context  上下文对象
     * @param fileName 要创建的文件名 "config.txt"
     * @param mode     私有可调用模式 Context.MODE_PRIVATE
     */
    public static void setCache(String text, Context context, String fileName, int mode) {
        FileOutputStream fos = null;
        try {
            // The mode is passed straight to openFileOutput. For example, MODE_PRIVATE replaces
            // existing content, while MODE_APPEND adds to it.
            fos = context.openFileOutput(fileName, mode);
            OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            writer.append(text);
            writer.flush();
            fos.getFD().sync();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param context  上下文对象
     * @param fileName 文件名
     * @param mode     私有可调用
     */
    public static String getCache(Context context, String fileName, int mode) {
        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            // Line breaks are dropped while reading, so "a\nb" saved by setCache comes back as
            // "ab".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing file raises FileNotFoundException, which is caught, so the result is "".
        return stringBuilder.toString();
    }

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming by current milliseconds keeps names distinct unless two saves land in the same
        // millisecond, in which case the later save overwrites the earlier one.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
//            60质量压缩
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The scan broadcast lets the media store index the new file so that it shows up in
            // gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // This returns the result of compress, so a false from the encoder is reported even
            // though the file was created.
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
