/*
 * Contract for a translation engine. Callers register error and result listeners, then call
 * translate with a tag, the two languages and the text. The five-argument translate also takes a
 * listener for that call, and onClean is the cleanup hook.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.TranslateData;

/**
 * A machine-translation engine.
 */
public interface MTModel {

    interface IDataCallback<T> {
        void onResult(T data);
    }

    void setErrorListener(IDataCallback<ErrorMsg> errorListener);

    void setTranslationResultListener(IDataCallback<TranslateData> listener);

    void translate(String tag, String srcLanguage, String outLanguage, String srcText);

    void translate(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener);

    void onClean();
}
