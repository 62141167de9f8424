/*
 * Mutable holder for one translation result, filled through setters and passed to MTModel's
 * TranslateData callbacks. Every field stays null until its setter runs, and nothing checks that
 * the languages and texts belong together.
 */
package com.selviro.ai.data;

/**
 * One translated text: the request tag, both languages and both texts.
 */
public class TranslateData {
    private String tag;
    private String srcLang;
    private String outLang;
    private String srcText;
    private String outText;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getOutLang() {
        return outLang;
    }

    public void setOutLang(String outLang) {
        this.outLang = outLang;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getOutText() {
        return outText;
    }

    public void setOutText(String outText) {
        this.outText = outText;
    }
}
