package com.template.edit.videoeditor.event;

import tv.athena.core.sly.SlyMessage;

/**
 * Posted when the signed-in account is signed out from elsewhere.
 */
public class ForceTickoffEvent implements SlyMessage {
}
