/*
 * Carries the outcome of a connection attempt, made up of a success flag, a message and a mac
 * string, all fixed by the constructor because there are no setters.
 */
package com.selviro.nankasound.event;

public class ConnectionEvent {
    private boolean success;
    private String message;
    private String mac;

    public ConnectionEvent(boolean success, String message,String mac) {
        this.success = success;
        this.message = message;
        this.mac = mac;
    }

    // Getters
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getMac() {
        return mac;
    }
}
