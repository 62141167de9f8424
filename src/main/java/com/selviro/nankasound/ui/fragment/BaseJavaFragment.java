/*
 * Fragment base that keeps the view binding in a field and fixes the order of the subclasses'
 * setup hooks. onCreateView asks the subclass for the binding and returns its root. onViewCreated
 * then calls the three hooks, so they can already use binding and its views. Each new view, such
 * as one made on return from the back stack, gets a new binding and runs all three hooks again.
 */
package com.selviro.nankasound.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the Java fragments: inflates the binding from getViewBinding(), then runs initView(),
 * initData() and initListener() once the view exists.
 */
public abstract class BaseJavaFragment<VB extends ViewBinding> extends Fragment {

    /**
     * Uses the runtime subclass's name, so log lines show the concrete fragment.
     */
    protected final String TAG = getClass().getSimpleName();

    protected VB binding;

    protected abstract VB getViewBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getRoot() is called on the result, so getViewBinding must not return null.
        binding = getViewBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }
}
