/*
 * Parses mode strings without regard to case, falling back to UNKNOWN, and tests whether a mode is
 * in a given set.
 */
package com.zalvelor.cloudgaming.ui.gaming

enum class GameUiMode {
    PVE,
    PVP,
    BIO_PURSUIT,
    UNKNOWN;

    fun visibleIn(vararg modes: GameUiMode): Boolean = modes.contains(this)

    companion object {
        fun from(value: String): GameUiMode =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
