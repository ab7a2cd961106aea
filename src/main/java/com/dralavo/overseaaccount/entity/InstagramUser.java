/*
 * Serializable record of an Instagram account's id, user name, full name and profile picture URL.
 */
package com.dralavo.overseaaccount.entity;

import java.io.Serializable;

/**
 * instagram user entity
 */
public class InstagramUser implements Serializable {

    public String id;

    public String userName;

    public String fullName;

    public String profilePicUrl;
}
