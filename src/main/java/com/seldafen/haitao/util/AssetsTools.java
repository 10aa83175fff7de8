/*
 * Reads text files from the app's assets through the global context. getFromAssets reads a whole
 * file into one buffer and decodes it as UTF-8. getAddressData and getOrderStatus read line by
 * line and join the lines with no separator, and getOrderStatus then parses the text as JSON with
 * fastjson. IO failures are printed, not thrown.
 */
package com.seldafen.haitao.util;

import com.alibaba.fastjson.JSON;
import com.seldafen.haitao.base.AppGlobal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class AssetsTools {

    // 获取assets文件夹下文件的内容
    public static String getFromAssets(String fileName) {
        // Stays empty when opening or reading the file fails.
        String result = "";
        InputStream in = null;
        try {
            in = AppGlobal.getInstance().getContext().getResources().getAssets().open(fileName);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            result = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utils.closeStream(in);
        }
        return result;
    }

    /**
     * 获取城市地址信息数据
     */
    public static String getAddressData(){
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // InputStreamReader here decodes with the platform default charset; a missing file
            // leaves the builder empty, so an empty string is returned.
            reader = new BufferedReader(new InputStreamReader(AppGlobal.getInstance().getContext().getResources().getAssets().open("citys.json")));
            String line;
            while ((line = reader.readLine()) != null){
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utils.closeStream(reader);
        }

        return builder.toString();
    }

    public static Map getOrderStatus(){
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(AppGlobal.getInstance().getContext().getResources().getAssets().open("status.json")));
            String line;
            while ((line = reader.readLine()) != null){
                builder.append(line);
            }
            // Returns the parsed map straight from the try; the finally block still closes the
            // reader first.
            return JSON.parseObject(builder.toString(), Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utils.closeStream(reader);
        }

        // Reached only after an IOException, so callers get null for a missing or unreadable file;
        // fastjson parse errors are not caught here.
        return null;
    }
}
