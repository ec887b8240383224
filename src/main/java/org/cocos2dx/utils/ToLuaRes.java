package org.cocos2dx.utils;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The string pairs of one answer to Lua, sent as a JSON object.
 */
public class ToLuaRes {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void setKeyValue(String key, String value)
    {
        values.put(key, value);
    }

    public String getJson()
    {
        return JSON.toJSONString(values);
    }
}
