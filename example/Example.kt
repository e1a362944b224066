// Example: starts a two-player game on the server at the address and port given
// (localhost and 8080 when none are), rolls, keeps a face that was rolled and prints the game state.
package example

import iut.info1.pickomino.Connector

/**
 * A new game has no kept dice yet, so the first rolled face can always be kept.
 */
fun main(args: Array<String>) {
    val connector = Connector.factory(args.getOrElse(0) { "localhost" }, args.getOrElse(1) { "8080" })
    val (id, key) = connector.newGame(2)
    val dice = connector.rollDices(id, key)
    connector.keepDices(id, key, dice.first())
    println(connector.gameState(id, key))
}
