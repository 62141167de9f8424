package com.selviro.nankasound.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep copies through Gson: every item is written to JSON and read back as a new object, so the
 * copy shares no state with the original.
 */
public class CollectionUtil {

    private static final Gson GSON = new Gson();

    public static <T> List<T> deepCopyWithGson(List<T> list, Class<T> clazz) {
        List<T> copy = new ArrayList<>();
        if (list == null) {
            return copy;
        }
        for (T item : list) {
            copy.add(item == null ? null : GSON.fromJson(GSON.toJson(item), clazz));
        }
        return copy;
    }

    /**
     * Like deepCopyWithGson, each item read back as its own runtime class.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopyList(List<T> list) {
        List<T> copy = new ArrayList<>();
        if (list == null) {
            return copy;
        }
        for (T item : list) {
            copy.add(item == null ? null : (T) GSON.fromJson(GSON.toJson(item), item.getClass()));
        }
        return copy;
    }
}
