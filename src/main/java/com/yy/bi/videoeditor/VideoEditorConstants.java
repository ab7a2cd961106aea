/*
 * Final class that declares no members.
 */
package com.yy.bi.videoeditor;

public final class VideoEditorConstants {
}
