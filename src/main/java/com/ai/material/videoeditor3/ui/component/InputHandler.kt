package com.ai.material.videoeditor3.ui.component

import app.handler.input.HandlerListener
import app.handler.input.InputComponentHandler

/** The input components' handler chain and its listener, under the names that the component files use. */
typealias InputHandler<T> = InputComponentHandler<T>

typealias ComponentListener = HandlerListener

typealias StringInputHandler = app.handler.input.InputStringHandler

typealias InputEffectHandler = app.handler.input.InputEffectHandler

typealias VideoInputHandler = app.handler.input.InputVideoHandler
