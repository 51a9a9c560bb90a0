/*
 * Immutable user record whose package-private fields IMHelper.setUsers reads and turns into RongIM
 * UserInfo.
 */
package com.prirerex.tourism.im;

/**
 * A chat user shown by the IM screens: id (the account), name and portrait URL.
 */
public class IMUser {
    final String id;
    final String name;
    final String portraitUrl;

    public IMUser(String id, String name, String portraitUrl) {
        this.id = id;
        this.name = name;
        this.portraitUrl = portraitUrl;
    }
}
