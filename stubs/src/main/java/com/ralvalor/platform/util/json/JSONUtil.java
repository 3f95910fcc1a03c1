// Stand-in for the maker's util: JSON to and from Java objects with Jackson.
package com.ralvalor.platform.util.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONUtil {
    private static final ObjectMapper MAPPER = JsonMapper.alwaysMapper().getMapper();

    public static String toJSONString(Object object) throws JSONException {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T toSimpleJavaBean(Object json, Class<T> clazz) throws JSONException {
        try {
            return json instanceof String ? MAPPER.readValue((String) json, clazz) : MAPPER.convertValue(json, clazz);
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T toSimpleJavaBean(Object json, TypeReference<T> type) throws JSONException {
        try {
            return json instanceof String ? MAPPER.readValue((String) json, type) : MAPPER.convertValue(json, type);
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T toObjecFromJSONString(String json, Class<T> clazz) throws JSONException {
        return toSimpleJavaBean(json, clazz);
    }
}
