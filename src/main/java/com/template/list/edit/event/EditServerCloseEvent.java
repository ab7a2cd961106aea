/*
 * Empty SlyMessage implementation whose type alone is the signal; it carries no fields.
 */
package com.template.list.edit.event;

import tv.athena.core.sly.SlyMessage;

public class EditServerCloseEvent implements SlyMessage {
}
