/*
 * Translates text through the Azure Translator REST API using Retrofit. A public translate call
 * converts the caller's codes with LANGUAGE_CODE_MAP, checks both converted codes against
 * LanguageConstant's text-translation list, and then hands off to doTranslation. doTranslation
 * drops empty text and overlapping requests using isTranslate and lastTranslateTime.
 * translationNormal sends a single Text item as an asynchronous API version "3.0" call. The
 * Retrofit callback clears isTranslate and then either delivers a TranslateData to the shared and
 * per-call listeners or reports an ErrorMsg; after the request is sent, every failure path passes
 * null to the per-call listener.
 */
package com.selviro.ai.model;

import android.text.TextUtils;

import com.selviro.ai.api.AzureTransApi;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.TranslateData;
import com.selviro.ai.data.request.Text;
import com.selviro.ai.data.response.AzureTranslation;
import com.selviro.ai.data.response.AzureTranslationResponse;
import com.selviro.ai.language.LanguageConstant;
import com.selviro.ai.language.LanguageListItem;
import com.selviro.ai.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Microsoft Translator implementation using Azure Translator API
 */
public class MTModelImplMs implements MTModel {

    private static final String TAG = "MTModelImplMs";

    /**
     * Set when a request is enqueued and cleared in both Retrofit callbacks.
     */
    private boolean isTranslate = false;

    /**
     * Start time of the last accepted request; with MAX_WAIT_TIME it releases the gate after 10
     * 000 ms even if no callback ever arrives.
     */
    private long lastTranslateTime;

    //如果超过这个时间还没收到结果，则认为请求失败，防止异常处理导致卡顿
    private static final long MAX_WAIT_TIME = 1000 * 10;

    private IDataCallback<TranslateData> translateDataListener;

    private IDataCallback<ErrorMsg> errorListener;

    // Microsoft Translator language code mapping
    // Map from internal language codes to Microsoft language codes
    private static final Map<String, String> LANGUAGE_CODE_MAP = new HashMap<>();
    
    static {
        // Map Chinese language codes
        LANGUAGE_CODE_MAP.put("zh-CN", "zh-Hans");
        // Both traditional Chinese region codes map to the same target code, and "cn" is an alias
        // mapped like "zh-CN"; any code absent from the map passes through as is.
        LANGUAGE_CODE_MAP.put("zh-TW", "zh-Hant");
        LANGUAGE_CODE_MAP.put("zh-HK", "zh-Hant");
        LANGUAGE_CODE_MAP.put("yue-HK", "yue");
        LANGUAGE_CODE_MAP.put("cn", "zh-Hans");
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onClean() {
        // Cleanup if needed
    }

    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText) {
        // Convert language codes to Microsoft format
        String msSrcLang = convertToTextTransLanguageCode(srcLanguage);
        // Conversion returns null only for null or empty input, so this check catches blank codes,
        // and the list check below catches unknown ones.
        String msOutLang = convertToTextTransLanguageCode(outLanguage);
        
        if (msSrcLang == null || msOutLang == null) {
            LogUtil.error(TAG, "Language conversion failed: srcLang=" + srcLanguage + ", outLang=" + outLanguage);
            // Unlike the listener overload, this one always reports unsupported languages to
            // errorListener, using the request tag.
            notifyError(new ErrorMsg(tag, -1, "Language not supported"));
            return;
        }
        
        // Verify languages exist in the supported text translation list
        LanguageListItem srcLanguageItem = LanguageConstant.getLanguageListItem(msSrcLang, LanguageConstant.getTextTransLanguageList());
        // The list is searched with converted codes, so its entries must use the mapped form, e.g.
        // "zh-Hans" rather than "zh-CN".
        LanguageListItem outLanguageItem = LanguageConstant.getLanguageListItem(msOutLang, LanguageConstant.getTextTransLanguageList());
        if (srcLanguageItem == null || outLanguageItem == null) {
            LogUtil.error(TAG, "Language not found: srcLang=" + srcLanguage + " (converted: " + msSrcLang + ")" +
                    ", outLang=" + outLanguage + " (converted: " + msOutLang + ")");
            notifyError(new ErrorMsg(tag, -1, "Language not supported"));
            return;
        }
        
        // Use converted language codes with API
        doTranslation(tag, msSrcLang, msOutLang, srcText, null);
    }

    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {
        // Convert language codes to Microsoft format
        String msSrcLang = convertToTextTransLanguageCode(srcLanguage);
        String msOutLang = convertToTextTransLanguageCode(outLanguage);
        
        if (msSrcLang == null || msOutLang == null) {
            LogUtil.error(TAG, "Language conversion failed: srcLang=" + srcLanguage + ", outLang=" + outLanguage);
            // In this overload the error reaches errorListener only when a per-call listener was
            // supplied, and the listener itself is not called on this path.
            if (listener != null) {
                notifyError(new ErrorMsg(tag, -1, "Language not supported"));
            }
            return;
        }
        
        // Verify languages exist in the supported text translation list
        LanguageListItem srcLanguageItem = LanguageConstant.getLanguageListItem(msSrcLang, LanguageConstant.getTextTransLanguageList());
        LanguageListItem outLanguageItem = LanguageConstant.getLanguageListItem(msOutLang, LanguageConstant.getTextTransLanguageList());
        if (srcLanguageItem == null || outLanguageItem == null) {
            LogUtil.error(TAG, "Language not found: srcLang=" + srcLanguage + " (converted: " + msSrcLang + ")" +
                    ", outLang=" + outLanguage + " (converted: " + msOutLang + ")");
            if (listener != null) {
                notifyError(new ErrorMsg(tag, -1, "Language not supported"));
            }
            return;
        }
        // Use converted language codes with API
        doTranslation(tag, msSrcLang, msOutLang, srcText, listener);
    }

    @Override
    public void setTranslationResultListener(IDataCallback<TranslateData> listener) {
        this.translateDataListener = listener;
    }

    /**
     * Convert internal language code to Microsoft Translator language code
     * Uses LANGUAGE_CODE_MAP for mapping, falls back to original code for most languages
     */
    private String convertToTextTransLanguageCode(String languageCode) {
        // Returning null for a null or empty code is what makes translate report "Language not
        // supported".
        if (TextUtils.isEmpty(languageCode)) {
            return null;
        }
        
        // Check if we have a specific mapping
        String mapped = LANGUAGE_CODE_MAP.get(languageCode);
        // Example: "zh-HK" maps to "zh-Hant" and is logged, while "fr" has no entry and is
        // returned unchanged below.
        if (mapped != null) {
            LogUtil.debug(TAG, "Mapped language code: " + languageCode + " -> " + mapped);
            return mapped;
        }
        
        // Codes without a mapping are passed through unchanged
        return languageCode;
    }

    private void doTranslation(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {

        if (TextUtils.isEmpty(srcText)) {
            LogUtil.error(TAG, "srcText is null");
            return;
        }

        // Example: a second request made 3 000 ms after a still-pending one is dropped with only a
        // log, and no listener or error callback is called.
        if (isTranslate && (System.currentTimeMillis() - lastTranslateTime) < MAX_WAIT_TIME) {
            LogUtil.error(TAG, "isTranslate");
            return;
        }

        lastTranslateTime = System.currentTimeMillis();

        translationNormal(tag, srcLanguage, outLanguage, srcText, listener);
    }

    private void translationNormal(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {
        // Set before the call is enqueued; only the callbacks clear it.
        isTranslate = true;
        LogUtil.debug(TAG, "Translating: srcLang=" + srcLanguage + ", outLang=" + outLanguage + ", text=" + srcText);

        // Prepare request body
        List<Text> textList = new ArrayList<>();
        // Exactly one Text item is sent, so the response list is read only at index 0.
        Text textItem = new Text();
        textItem.setText(srcText);
        textList.add(textItem);

        // Make API call
        AzureTransApi.create()
                .translate("3.0", srcLanguage, outLanguage, textList)
                .enqueue(new Callback<List<AzureTranslationResponse>>() {
                    @Override
                    public void onResponse(Call<List<AzureTranslationResponse>> call,
                                         Response<List<AzureTranslationResponse>> response) {
                        // Clearing the flag first means every branch below, including the
                        // exception path, leaves the model ready for the next request.
                        isTranslate = false;
                        
                        // A non-2xx status or an empty body goes to the else branch, which reports
                        // response.code() as the error code.
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                List<AzureTranslationResponse> translations = response.body();
                                LogUtil.debug(TAG, "Translation response size: " + translations.size());
                                
                                if (!translations.isEmpty()) {
                                    // Only the first translation of the first response entry is
                                    // used; a null translation or null text falls through to the
                                    // parse error below.
                                    AzureTranslation translation = translations.get(0).getFirstTranslation();
                                    if (translation != null && translation.getText() != null) {
                                        String outText = translation.getText();
                                        
                                        // Create translation data
                                        TranslateData data = new TranslateData();
                                        // Tag, languages and source text come from this call's
                                        // captured arguments, so the data carries the converted
                                        // Microsoft codes, not the caller's originals.
                                        data.setTag(tag);
                                        data.setSrcLang(srcLanguage);
                                        data.setOutLang(outLanguage);
                                        data.setSrcText(srcText);
                                        data.setOutText(outText);
                                        
                                        LogUtil.debug(TAG, "Translation success: " + srcText + " -> " + outText);
                                        // The shared listener is notified before the per-call one.
                                        notifyTranslationData(data);
                                        if (listener != null) {
                                            listener.onResult(data);
                                        }
                                        // Returning here skips the parse-error reporting that
                                        // follows.
                                        return;
                                    }
                                }
                                
                                LogUtil.error(TAG, "Failed to parse translation response: empty or invalid data");
                                ErrorMsg errorMsg = new ErrorMsg(tag, -1, "Failed to parse translation response");
                                notifyError(errorMsg);
                                if (listener != null) {
                                    // The per-call listener receives null on every failure, so it
                                    // must handle a null TranslateData.
                                    listener.onResult(null);
                                }
                            } catch (Exception e) {
                                // Exceptions thrown while reading the body or building the data
                                // are reported as a parse error carrying the exception message.
                                LogUtil.error(TAG, "Error parsing translation response: " + e.getMessage());
                                ErrorMsg errorMsg = new ErrorMsg(tag, -1, "Translation parse error: " + e.getMessage());
                                notifyError(errorMsg);
                                if (listener != null) {
                                    listener.onResult(null);
                                }
                            }
                        } else {
                            LogUtil.error(TAG, "Translation API error: " + response.code() + " - " + response.message());
                            // The HTTP status code becomes the ErrorMsg code, e.g. 401 or 429,
                            // instead of the -1 used elsewhere.
                            ErrorMsg errorMsg = new ErrorMsg(tag, response.code(), "Translation API error: " + response.message());
                            notifyError(errorMsg);
                            if (listener != null) {
                                listener.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AzureTranslationResponse>> call, Throwable t) {
                        // On a network or conversion failure the flag is cleared, and the failure
                        // goes to errorListener with code -1 and to the per-call listener as null.
                        isTranslate = false;
                        LogUtil.error(TAG, "Translation request failed: " + t.getMessage());
                        ErrorMsg errorMsg = new ErrorMsg(tag, -1, "Translation request failed: " + t.getMessage());
                        notifyError(errorMsg);
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }
                });
    }

    private void notifyTranslationData(TranslateData data) {
        // Null data or an unset listener is skipped silently.
        if (translateDataListener != null && data != null) {
            translateDataListener.onResult(data);
        }
    }

    private void notifyError(ErrorMsg errorMsg) {
        // Nothing is reported when no error listener has been set.
        if (errorListener != null && errorMsg != null) {
            errorListener.onResult(errorMsg);
        }
    }

}
