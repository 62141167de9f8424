/*
 * Translates text through the iFlytek SparkChain ITS engine. A public translate call looks up both
 * of the caller's codes in IflyLanguageConstant's text-translation list and takes their ITS codes.
 * doTranslation then drops empty text and any request that arrives while another is pending.
 * translationNormal gets a pooled ITS for the language pair, registers callbacks and starts an
 * asynchronous run. Results go to the shared result listener and to the optional per-call
 * listener, and isTranslate plus lastTranslateTime are the shared state that limit the model to
 * one request at a time.
 */
package com.selviro.ai.model;

import android.text.TextUtils;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.iflytek.sparkchain.core.its.TransType;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.TranslateData;
import com.selviro.ai.language.IflyLanguageConstant;
import com.selviro.ai.language.LanguageListItem;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 海外版讯飞翻译
 */
public class MTModelImplIfOversea implements MTModel {

    private static final String TAG = "MTModelImplIfOversea";

    /**
     * True from the start of a request until its result, its error or a nonzero arun return;
     * doTranslation reads it to reject overlapping requests.
     */
    private boolean isTranslate = false;

    /**
     * Start time of the last accepted request; with MAX_WAIT_TIME it lets a new request through
     * after 10 000 ms even if isTranslate was never cleared.
     */
    private long lastTranslateTime;

    //如果超过这个时间还没收到结果，则认为请求失败，防止异常处理导致卡顿
    private static final long MAX_WAIT_TIME = 1000 * 10;

    private IDataCallback<TranslateData> translateDataListener;

    private IDataCallback<ErrorMsg> errorListener;

    /**
     * Keyed by generateKey, so each source/target pair builds its ITS once and reuses it on later
     * calls.
     */
    private final Map<String, ITS> itsPool = new HashMap<>();

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onClean() {

    }

    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText) {
        // Both codes are looked up in the same text-translation list; if either is missing the
        // call only logs and returns, and no error callback fires.
        LanguageListItem languageListItem = IflyLanguageConstant.getLanguageListItem(srcLanguage, IflyLanguageConstant.getTextTransLanguageList());
        LanguageListItem outlanguageListItem = IflyLanguageConstant.getLanguageListItem(outLanguage, IflyLanguageConstant.getTextTransLanguageList());
        if (languageListItem == null || outlanguageListItem == null) {
            LogUtil.error(TAG, "not find lang " + "src=" + srcLanguage + " out=" + outLanguage);
            return;
        }
        // No per-call listener here, so the result reaches only translateDataListener.
        doTranslation(tag, languageListItem.getItsLang(), outlanguageListItem.getItsLang(), srcText, null);
    }

    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {
        LanguageListItem languageListItem = IflyLanguageConstant.getLanguageListItem(srcLanguage, IflyLanguageConstant.getTextTransLanguageList());
        LanguageListItem outlanguageListItem = IflyLanguageConstant.getLanguageListItem(outLanguage, IflyLanguageConstant.getTextTransLanguageList());
        if (languageListItem == null || outlanguageListItem == null) {
            LogUtil.error(TAG, "not find lang " + "src=" + srcLanguage + " out=" + outLanguage);
            return;
        }
        doTranslation(tag, languageListItem.getItsLang(), outlanguageListItem.getItsLang(), srcText, listener);
    }

    @Override
    public void setTranslationResultListener(IDataCallback<TranslateData> listener) {
        this.translateDataListener = listener;
    }

    private void doTranslation(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {

        if (TextUtils.isEmpty(srcText)) {
            LogUtil.error(TAG, "srcText is null");
            return;
        }

        // Example: if a request accepted at t=0 never calls back, a request at t=4 000 is dropped
        // with only a log, while one at t=10 000 or later proceeds.
        if (isTranslate && (System.currentTimeMillis() - lastTranslateTime) < MAX_WAIT_TIME) {
            LogUtil.error(TAG, "isTranslate");
            return;
        }

        lastTranslateTime = System.currentTimeMillis();

        translationNormal(tag, srcLanguage, outLanguage, srcText, listener);
    }

    private void translationNormal(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {
        isTranslate = true;
        LogUtil.debug(TAG, "srcLanguage " + srcLanguage + " outLanguage " + outLanguage);

        LogUtil.debug(TAG, "srcText " + srcText);
        ITS its = getOrCreateITS(srcLanguage, outLanguage);
        // The callbacks capture this call's srcLanguage, outLanguage and listener, so the
        // delivered TranslateData carries ITS codes rather than the caller's original codes.
        its.registerCallbacks(new ITSCallbacks() {
            @Override
            public void onResult(ITS.ITSResult result, Object usrTag) {
                String src = result.getTransResult().getSrc();
                String dst = result.getTransResult().getDst();
                String resultString =
                        "sid:" + result.getSid() +
                                "\nsrc:" + src +
                                "\ndst:" + dst +
                                "\nstatus:" + result.getStatus() + "\n";
                LogUtil.debug(TAG, "Translation result " + resultString);

                String out;
                // A null or empty dst passes through unchanged; otherwise one fixed substring is
                // replaced with a shorter one before delivery.
                if (!StringUtil.isNullOrEmpty(dst)) {
                    out = dst.replace("习近平", "习");
                } else {
                    out = dst;
                }

                TranslateData data = new TranslateData();
                // The cast requires usrTag to be a String, otherwise it throws ClassCastException.
                data.setTag((String) usrTag);
                data.setSrcLang(srcLanguage);
                data.setOutLang(outLanguage);
                data.setSrcText(src);
                data.setOutText(out);
                // The shared listener is notified before the per-call one.
                notifyTranslationData(data);
                if (listener != null) {
                    listener.onResult(data);
                }

                // The flag is cleared last, so a translate call made from inside either listener
                // is still rejected by doTranslation.
                isTranslate = false;
            }

            @Override
            public void onError(ITS.ITSError error, Object usrTag) {
                LogUtil.error(TAG, "error sid:" + error.getSid());
                LogUtil.error(TAG, "error code:" + error.getCode());
                LogUtil.error(TAG, "error tag:" + ((String) usrTag));
                // Errors are logged and reported to errorListener and, as null, to the per-call
                // listener; clearing the flag lets the next request through.
                isTranslate = false;
                notifyError(new ErrorMsg(TAG, -1, "run error:" + error.getCode()));
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        });

        int ret = its.arun(srcText, tag);
        LogUtil.debug(TAG, "its.arun ret:" + ret);

        // Clearing the flag here lets the next call proceed at once instead of waiting out
        // MAX_WAIT_TIME; the ErrorMsg carries this class's TAG, not the request tag.
        if (ret != 0) {
            isTranslate = false;
            notifyError(new ErrorMsg(TAG, -1, "run error:" + ret));
            if (listener != null) {
                listener.onResult(null);
            }
        }

    }

    private void notifyTranslationData(TranslateData data) {
        if (translateDataListener != null && data != null) {
            translateDataListener.onResult(data);
        }
    }

    // Generate a unique key for the language pair
    private String generateKey(String srcLanguage, String outLanguage) {
        // Example: "en" and "zh" give "en_zh", and because order matters "zh_en" is a separate
        // pool entry.
        return srcLanguage + "_" + outLanguage;
    }

    // Method to get or create ITS instance
    public ITS getOrCreateITS(String srcLanguage, String outLanguage) {
        String key = generateKey(srcLanguage, outLanguage);
        ITS its = itsPool.get(key);
        if (its == null) {
            // Pool entries are created with TransType.GTRANS and are never removed.
            its = new ITS(srcLanguage, outLanguage, TransType.GTRANS);
            itsPool.put(key, its);
            LogUtil.debug(TAG, "Created new ITS for: " + key);
        }
        return its;
    }

    private void notifyError(ErrorMsg errorMsg) {
        if (errorListener != null && errorMsg != null) {
            errorListener.onResult(errorMsg);
        }
    }
}
