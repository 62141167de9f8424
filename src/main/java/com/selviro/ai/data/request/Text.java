package com.selviro.ai.data.request;

/**
 * One element of the Translator request body: [{"text": "..."}].
 */
public class Text {
    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
