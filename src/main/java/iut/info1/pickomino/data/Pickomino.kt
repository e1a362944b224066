package iut.info1.pickomino.data

import kotlinx.serialization.Serializable

/**
 * Pickomino modélisé par sa valeur et son nombre de vers
 */
@Serializable
data class Pickomino(
    val value:Int,
    val nbWorms:Int
)
