/*
 * Declares an empty class whose body holds no members or behavior.
 */
package com.dralavo.davinci.editor.segment

class SegmentSentinel {

}
