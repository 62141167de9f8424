/*
 * Plain holder of the signed-in user's name and email, kept by LoginManager; both stay null until
 * they are set.
 */
package com.selviro.ai.data.response;

/**
 * The user the AI assistant works for.
 */
public class UserInfo {
    private String userName;
    private String email;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
