/*
 * Gson-filled element of a Translator answer, holding one translated text.
 */
package com.selviro.ai.data.response;

public class AzureTranslation {
    private String text;

    public String getText() {
        return text;
    }
}
