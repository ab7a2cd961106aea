package com.ai.material.videoeditor3.ui.playerview

/**
 * Nested marker types with no members; they declare no behaviour.
 */
interface PlayerViewContracts{
    interface PlayerItem

    interface ExportScope {
        class ExportScopeItem
    }

    interface PlayerEvents
}
