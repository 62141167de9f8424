package com.selviro.nankasound.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Holds view models that live as long as the app, so screens and fragments can share one
 * instance (e.g. SleepAudioViewModel).
 */
public class YsKit {

    private static final ViewModelStore APP_STORE = new ViewModelStore();

    private static final ViewModelStoreOwner APP_OWNER = new ViewModelStoreOwner() {
        @NonNull
        @Override
        public ViewModelStore getViewModelStore() {
            return APP_STORE;
        }
    };

    public static <T extends ViewModel> T getAppScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(APP_OWNER, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
    }
}
