package com.selviro.ai.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Text-translation languages of the Microsoft Translator, in its own codes.
 */
public class LanguageConstant {

    private static final String[] TEXT_TRANS_LANGUAGES = {
            "zh-Hans", "zh-Hant", "yue", "en", "ja", "ko", "fr", "de", "es", "it", "pt", "ru",
            "ar", "th", "vi", "id", "ms", "tr", "nl", "pl", "hi"
    };

    public static List<LanguageListItem> getTextTransLanguageList() {
        List<LanguageListItem> list = new ArrayList<>();
        for (String lang : TEXT_TRANS_LANGUAGES) {
            list.add(new LanguageListItem(lang, lang));
        }
        return list;
    }

    /** The item whose app code is {@code lang}, or null. */
    public static LanguageListItem getLanguageListItem(String lang, List<LanguageListItem> list) {
        for (LanguageListItem item : list) {
            if (item.getLang().equals(lang)) return item;
        }
        return null;
    }
}
