package com.midaza.push.processor.factory

/** Picks the processor of a clicked push's intent. */
typealias IntentProcessorFactory = push.payload.IntentProcessor

/** Picks the processor of a push payload. */
typealias PayloadProcessorFactory = push.payload.StringPayloadProcessor
