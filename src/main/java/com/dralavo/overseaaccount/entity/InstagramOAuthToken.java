/*
 * Serializable holder that pairs an Instagram access token with the user it belongs to.
 */
package com.dralavo.overseaaccount.entity;

import java.io.Serializable;

/**
 * oauth token info.
 */
public class InstagramOAuthToken implements Serializable {
    public String accessToken;
    public InstagramUser user;
}
