package com.selviro.ai.language;

/**
 * A language the app offers: its code in the app and the code the translation engine takes.
 */
public class LanguageListItem {
    private final String lang;
    private final String itsLang;

    public LanguageListItem(String lang, String itsLang) {
        this.lang = lang;
        this.itsLang = itsLang;
    }

    public String getLang() {
        return lang;
    }

    public String getItsLang() {
        return itsLang;
    }
}
