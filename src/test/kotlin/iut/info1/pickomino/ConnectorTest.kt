/*
 * Runs Connector against an in-process GameServer and checks each kind of request: creating and
 * listing games, reading game state, rolling, choosing dice, keeping dice, taking pickominos and
 * reading the final score. The debug connector fixes rolls through choiceDices, so tests set up
 * known dice with it and then read or get refusals through the plain connector. Both connectors
 * reach the same server and so share its games. Each test makes its own games rather than reusing
 * another's.
 */
package iut.info1.pickomino

import iut.info1.pickomino.data.DICE
import iut.info1.pickomino.data.STATUS
import iut.info1.pickomino.exceptions.BadPickominoChosenException
import iut.info1.pickomino.exceptions.BadStepException
import iut.info1.pickomino.exceptions.DiceAlreadyKeptException
import iut.info1.pickomino.exceptions.DiceNotInRollException
import iut.info1.pickomino.exceptions.IncorrectKeyException
import iut.info1.pickomino.exceptions.UnknownIdException
import stubs.GameServer
import java.net.ServerSocket
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ConnectorTest {
    companion object {
        /**
         * The companion starts one server for the whole class. Port 0 lets it take a free port,
         * and start returns the port it actually bound, which both connectors use.
         */
        val port = GameServer().start(0).toString()
    }

    private val connector = Connector.factory("localhost", port)
    private val debugConnector = Connector.factory("localhost", port, debug = true)

    /** A debug game whose first roll is the dice given and whose face kept is the first of them. */
    private fun gameWithKept(dice: List<DICE>): Pair<Int, Int> {
        val (id, key) = debugConnector.newGame(2)
        // A new game is at ROLL_DICE, so this fixed roll is allowed. keepDices then moves every
        // die equal to the first face into the kept dice.
        debugConnector.choiceDices(id, key, dice)
        debugConnector.keepDices(id, key, dice.first())
        return id to key
    }

    @Test
    fun `factory to a port where nothing listens throws`() {
        // use closes the socket once its port is read, so the connection is expected to fail.
        val closed = ServerSocket(0).use { it.localPort }.toString()
        assertFailsWith<Exception> { Connector.factory("localhost", closed) }
    }

    @Test
    fun `new game is listed, and player counts outside 2 to 4 give -1`() {
        val (id, key) = connector.newGame(2)
        assertTrue(key >= 0)
        assertTrue(id in connector.listOfGameIds())
        // The -1 pair is the refusal for a player count outside 2 to 4. No game is created for it.
        assertEquals(-1 to -1, connector.newGame(1))
        assertEquals(-1 to -1, connector.newGame(5))
    }

    @Test
    fun `game state of a new game, and refusals of key and id`() {
        val (id, key) = connector.newGame(3)
        val game = connector.gameState(id, key)
        assertEquals((21..36).toList(), game.accessiblePickos())
        assertEquals(listOf(0, 0, 0), game.pickosStackTops())
        assertEquals(STATUS.ROLL_DICE, game.current.status)
        assertFailsWith<IncorrectKeyException> { connector.gameState(id, key + 1) }
        // The server numbers games from 1 upward, so -7 never names a game.
        assertFailsWith<UnknownIdException> { connector.gameState(-7, key) }
    }

    @Test
    fun `roll gives 8 dice, and a second roll before keeping is refused`() {
        val (id, key) = connector.newGame(2)
        val dice = connector.rollDices(id, key)
        assertEquals(8, dice.size)
        assertEquals(dice, connector.gameState(id, key).current.rolls)
        // Rolling moves the turn to KEEP_DICE. Another roll is accepted only at ROLL_DICE or
        // ROLL_DICE_OR_TAKE_PICKOMINO.
        assertFailsWith<BadStepException> { connector.rollDices(id, key) }
    }

    @Test
    fun `choice of dice is sent in debug mode and rolled otherwise`() {
        val chosen = listOf(DICE.d1, DICE.d2, DICE.d2, DICE.worm, DICE.d5, DICE.d5, DICE.d5, DICE.d3)
        val (id, key) = debugConnector.newGame(2)
        assertEquals(chosen, debugConnector.choiceDices(id, key, chosen))
        assertEquals(chosen, debugConnector.gameState(id, key).current.rolls)
        val (plainId, plainKey) = connector.newGame(2)
        // Without debug, the chosen dice are ignored and a fresh roll of 8 comes back, though only
        // 2 dice were given.
        assertEquals(8, connector.choiceDices(plainId, plainKey, chosen.take(2)).size)
    }

    @Test
    fun `keep takes every die of the face, and refuses a kept face, a face not rolled and the wrong step`() {
        // Keeping d5 takes all three d5s and leaves the five d1s in the roll.
        val (id, key) = gameWithKept(listOf(DICE.d5, DICE.d1, DICE.d5, DICE.d1, DICE.d5, DICE.d1, DICE.d1, DICE.d1))
        val state = connector.gameState(id, key).current
        assertEquals(List(3) { DICE.d5 }, state.keptDices)
        assertEquals(List(5) { DICE.d1 }, state.rolls)
        // This second roll has 5 dice, 8 minus the 3 kept. A kept face is checked before a face
        // that is absent from the roll, so d5 gives DiceAlreadyKeptException, while worm, which
        // was not rolled, gives DiceNotInRollException.
        debugConnector.choiceDices(id, key, listOf(DICE.d5, DICE.d2, DICE.d2, DICE.d2, DICE.d2))
        assertFailsWith<DiceAlreadyKeptException> { connector.keepDices(id, key, DICE.d5) }
        assertFailsWith<DiceNotInRollException> { connector.keepDices(id, key, DICE.worm) }
        val (newId, newKey) = connector.newGame(2)
        assertFailsWith<BadStepException> { connector.keepDices(newId, newKey, DICE.d1) }
    }

    @Test
    fun `take moves the pickomino to the stack, and refuses values out of range or taken`() {
        val (id, key) = gameWithKept(List(8) { DICE.worm })
        // Eight kept worms bring the turn to ROLL_DICE_OR_TAKE_PICKOMINO, the only step where a
        // take is accepted.
        assertTrue(connector.takePickomino(id, key, 33))
        val game = connector.gameState(id, key)
        assertEquals(listOf(33, 0), game.pickosStackTops())
        // A pickomino of value v is worth (v - 17) / 4 worms, so 33 gives 4.
        assertEquals(listOf(4, 0), game.score())
        assertFalse(33 in game.accessiblePickos())
        // The take passed the turn to player 1, whose roll starts at ROLL_DICE again.
        debugConnector.choiceDices(id, key, List(8) { DICE.worm })
        debugConnector.keepDices(id, key, DICE.worm)
        // 37 lies outside 21 to 36 and gives false. 33 is in range but already taken, and that
        // case throws instead.
        assertFalse(connector.takePickomino(id, key, 37))
        assertFailsWith<BadPickominoChosenException> { connector.takePickomino(id, key, 33) }
    }

    @Test
    fun `final score is refused before the end and gives each player's worms after`() {
        val (id, key) = connector.newGame(2)
        // A new game is at ROLL_DICE, not GAME_FINISHED.
        assertFailsWith<BadStepException> { connector.finalScore(id, key) }
        // Player 0 takes 36 down to 29, player 1 takes 21 to 28.
        for (value in (36 downTo 29).zip(21..28).flatMap { listOf(it.first, it.second) }) {
            // Keeping eight d3s gives a take step. Only the step and whether the value is still
            // available are checked, not the dice total. The 16 takes empty the table, which ends
            // the game.
            debugConnector.choiceDices(id, key, List(8) { DICE.d3 })
            debugConnector.keepDices(id, key, DICE.d3)
            connector.takePickomino(id, key, value)
        }
        // 36 down to 29 give 4+4+4+4+3+3+3+3 = 28 worms, and 21 to 28 give 1+1+1+1+2+2+2+2 = 12.
        assertEquals(listOf(28, 12), connector.finalScore(id, key))
    }
}
