package iut.info1.pickomino.data

import kotlinx.serialization.Serializable

/**
 * Steps of a turn as the server reports them; the constant names are the serialized values.
 */
@Serializable
enum class STATUS {
    /**
     * A new game starts at ROLL_DICE, as the gameState test checks.
     */
    ROLL_DICE, KEEP_DICE, ROLL_DICE_OR_TAKE_PICKOMINO, GAME_FINISHED
}
