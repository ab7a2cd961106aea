/*
 * Empty class whose only role is implementing the EmptyMarker marker interface.
 */
package com.ai.fly.push

import com.melvirex.vfly.config.EmptyMarker

class EmptyPushConfig : EmptyMarker
