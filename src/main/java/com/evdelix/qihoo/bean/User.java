/*
 * The channel user: an id fixed at construction and an access token set later. PayManager passes
 * both to the pay screen.
 */
package com.evdelix.qihoo.bean;

/**
 * 360用户: qid 和 access token
 */
public class User {

    private String id;

    private String accessToken;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
