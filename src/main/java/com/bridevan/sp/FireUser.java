package com.bridevan.sp;

/**
 * A saved account of the "loginInfo-market" store (see AccountHandler).
 */
public class FireUser {
    private String username;
    private String password;
    private String type;
    private String sessionId;
    private int id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // for the log: no password or session
    @Override
    public String toString() {
        return "FireUser{username=" + username + ", type=" + type + ", id=" + id + "}";
    }
}
