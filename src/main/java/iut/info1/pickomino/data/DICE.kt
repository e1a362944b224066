/*
 * Enumerates the six serializable die faces, five numbered faces plus the worm.
 */
package iut.info1.pickomino.data

import kotlinx.serialization.Serializable

@Serializable
enum class DICE {
    d1, d2, d3, d4, d5, worm
}
