/*
 * Room type converters that store integer and float lists in a single TEXT column as JSON, using
 * one shared Gson instance for all four conversions.
 */
package com.selviro.nankasound.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room type converters for AppDatabase: number lists are stored as JSON text, e.g. "[31,62,125]".
 */
public class Converters {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String listIntToStr(List<Integer> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> strToListInt(String str) {
        // The TypeToken keeps the element type, so numbers come back as Integer rather than
        // Double; a null string gives a null list.
        return GSON.fromJson(str, new TypeToken<List<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String listFloatToStr(List<Float> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<Float> strToListFloat(String str) {
        // For example "[1.5,-2]" becomes a two-element list holding 1.5f and -2.0f.
        return GSON.fromJson(str, new TypeToken<List<Float>>() {}.getType());
    }
}
