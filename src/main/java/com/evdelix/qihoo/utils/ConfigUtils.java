/*
 * Reads the JSON config bundled in the app's assets and returns it as a JSONObject, or an empty
 * object when the file cannot be read or parsed, so callers never get null.
 */
package com.evdelix.qihoo.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 游戏配置 assets/evdelix_config.json
 */
public class ConfigUtils {

    private static final String CONFIG_FILE = "evdelix_config.json";

    /**
     * 配置内容, 文件不存在或无法解析时为空对象
     */
    public static JSONObject getConfigJson(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding waits until every chunk is collected, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes whole.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
