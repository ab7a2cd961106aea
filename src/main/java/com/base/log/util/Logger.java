package com.base.log.util;

import com.template.util.log.MLog;

/**
 * The image-size code's log: MLog under the name it imports.
 */
public class Logger extends MLog {
}
