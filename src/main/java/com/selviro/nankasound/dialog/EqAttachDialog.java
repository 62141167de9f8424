package com.selviro.nankasound.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.selviro.nankasound.R;

/**
 * Small popup that shows a slider's value while it is dragged. It shows itself when created; the
 * slider updates it through setProgress and dismisses it when the drag ends.
 */
public class EqAttachDialog extends CenterPopupView {

    private int progress;

    public EqAttachDialog(@NonNull Context context, int progress) {
        super(context);
        this.progress = progress;
        new XPopup.Builder(context).asCustom(this).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_eq_attach;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        showProgress();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        showProgress();
    }

    private void showProgress() {
        View view = findViewById(R.id.eqProgress);
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(progress));
        }
    }
}
