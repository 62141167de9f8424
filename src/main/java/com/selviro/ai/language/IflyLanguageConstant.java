package com.selviro.ai.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Text-translation languages of the iFlytek engine: app code, then the engine's code.
 */
public class IflyLanguageConstant {

    private static final String[][] TEXT_TRANS_LANGUAGES = {
            {"zh-CN", "cn"}, {"zh-TW", "cht"}, {"zh-HK", "yue"}, {"en", "en"}, {"ja", "ja"},
            {"ko", "ko"}, {"fr", "fr"}, {"de", "de"}, {"es", "es"}, {"it", "it"}, {"pt", "pt"},
            {"ru", "ru"}, {"ar", "ar"}, {"th", "th"}, {"vi", "vi"}
    };

    public static List<LanguageListItem> getTextTransLanguageList() {
        List<LanguageListItem> list = new ArrayList<>();
        for (String[] lang : TEXT_TRANS_LANGUAGES) {
            list.add(new LanguageListItem(lang[0], lang[1]));
        }
        return list;
    }

    /** The item whose app code is {@code lang}, or null. */
    public static LanguageListItem getLanguageListItem(String lang, List<LanguageListItem> list) {
        return LanguageConstant.getLanguageListItem(lang, list);
    }
}
