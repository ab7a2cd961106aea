/*
 * Provides a StatSrv implementation that adds no members, so every call falls through to the
 * interface's own defaults.
 */
package com.template.edit.videoeditor.report;

import base.common.core.service.stat.StatSrv;

public class NullStatSrv implements StatSrv {
}
