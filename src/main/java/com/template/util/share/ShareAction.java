/*
 * Holds the int codes 1 to 17, each used once, for share actions; SOURCE retention discards the
 * annotation after compiling, but its static final constants stay usable.
 */
package com.template.util.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Mainly for Share-Action-Struct
 */

@Retention(RetentionPolicy.SOURCE)
public @interface ShareAction {
    int DISLIKE = 1;
    int REPORT = 2;
    int DELETE = 3;
    int COPYLINK = 4;
    int SAVETOLOCAL = 5;
    int FACEBOOK = 6;
    int INSTAGRAM = 7;
    int WHATSAPP = 8;
    int MESSAGE = 9;
    int LINE = 10;
    int OTHER = 11;
    int REPORTSUCCESS=12;
    int DOWNLOADSHOW=13;
    int DOWNLOADCLOSE=14;
    int DOWNLOADFINISH=15;
    int BIUGO=16;
    int INTERNAL_REPORT = 17;
}
