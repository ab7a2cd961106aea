/*
 * Sly message with no fields; posting it is the whole signal.
 */
package com.template.common.deeplink;

import tv.athena.core.sly.SlyMessage;

public class PreviewVideoEvent implements SlyMessage {

}
