package com.bridevan.sp;

/**
 * A saved phone-number account of the "numberloginInfo-market" store; Gson reads it from {"username","password"}.
 */
public class FireNumberUser {
    private String username;
    private String password;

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
}
