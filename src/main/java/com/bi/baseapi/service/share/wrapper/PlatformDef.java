package com.bi.baseapi.service.share.wrapper;

/**
 * The platforms a share or sign-in goes to.
 */
public enum PlatformDef {
    None,
    Facebook,
    Instagram,
    Messanger,
    WhatsApp
}
