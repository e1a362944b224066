package iut.info1.pickomino.data

import kotlinx.serialization.Serializable

/**
 * Private constructor, so instances come only from kotlinx.serialization decoding, never direct
 * construction in code.
 */
@Serializable
class State private constructor(
    val player: Int, // joueur actuel
    val rolls: List<DICE>, // dés lancés pour le joueur actuel
    val keptDices: List<DICE>, // dés conservés par le joueur actuel
    val status: STATUS // état de la partie
) {
    /**
     * Debug text listing status first, then player, rolls and kept dice.
     */
    override fun toString(): String {
        return "status=$status, player=$player, rolls=$rolls, keptDices=$keptDices"
    }
}
