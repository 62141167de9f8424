package com.selviro.ai.data.response;

import java.util.List;

/**
 * The Translator's answer for one request text: {"translations": [{"text": "...", "to": "..."}]}.
 */
public class AzureTranslationResponse {
    private List<AzureTranslation> translations;

    /** The first translation, or null when there is none. */
    public AzureTranslation getFirstTranslation() {
        return translations == null || translations.isEmpty() ? null : translations.get(0);
    }
}
