// Stand-in for the maker's kit: a Jackson mapper with an inclusion rule.
package com.ralvalor.platform.util.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapper {
    private final ObjectMapper mapper;

    public JsonMapper(JsonInclude.Include include) {
        mapper = new ObjectMapper();
        mapper.setSerializationInclusion(include);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static JsonMapper alwaysMapper() {
        return new JsonMapper(JsonInclude.Include.ALWAYS);
    }

    public static JsonMapper nonNullMapper() {
        return new JsonMapper(JsonInclude.Include.NON_NULL);
    }

    public static JsonMapper nonEmptyMapper() {
        return new JsonMapper(JsonInclude.Include.NON_EMPTY);
    }

    public String toJson(Object object) throws JSONException {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public <T> T fromJson(String json, Class<T> clazz) throws JSONException {
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public <T> T fromJson(String json, TypeReference<T> type) throws JSONException {
        try {
            return mapper.readValue(json, type);
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public ObjectMapper getMapper() {
        return mapper;
    }
}
