package com.selviro.ai.manager;

import com.selviro.ai.data.response.UserInfo;

/**
 * Who is signed in to the AI assistant: the app sets it before opening the assistant.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private boolean isLogin;
    private UserInfo userInfo;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
