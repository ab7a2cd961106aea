package com.template.util.share;

import java.io.Serializable;

/**
 * The display options that a recommended item's card comes with; nothing reads them yet.
 */
public class CardOption implements Serializable {
}
