// Stand-in for the dice-game server that Connector talks to. It is not the real server: a plain one
// that keeps its games in memory and answers the paths that Connector's request helpers call, so that
// Connector can run here. Started by main (port 8080 unless given), or in-process by the tests.
package stubs

import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import iut.info1.pickomino.data.DICE
import iut.info1.pickomino.data.Pickomino
import iut.info1.pickomino.data.STATUS
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlin.random.Random

/** The turn in the form that the library's State reads. */
@Serializable
class Turn(var player: Int, var rolls: List<DICE>, var keptDices: List<DICE>, var status: STATUS)

/** A game in the form that the library's Game reads. */
@Serializable
class Table(
    val id: Int,
    val accessiblePickominos: MutableList<Pickomino>,
    val pickominoStacks: Map<Int, MutableList<Pickomino>>,
    val current: Turn,
) {
    fun nextPlayer() {
        current.player = (current.player + 1) % pickominoStacks.size
        current.rolls = listOf()
        current.keptDices = listOf()
        current.status = if (accessiblePickominos.isEmpty()) STATUS.GAME_FINISHED else STATUS.ROLL_DICE
    }
}

class GameServer {
    private val games = mutableMapOf<Int, Table>()
    private val keys = mutableMapOf<Int, Int>()
    private val lock = Mutex()

    /** Starts the server on localhost (port 0 picks a free one) and gives the port it listens on. */
    fun start(port: Int, wait: Boolean = false): Int {
        val server = embeddedServer(CIO, port = port, host = "localhost") {
            install(ContentNegotiation) { json() }
            routing {
                get("/") { call.respond(HttpStatusCode.OK) }
                get("/game/new/{n}") { lock.withLock { newGame(call.parameters["n"]!!.toInt()) } }
                get("/game") { lock.withLock { call.respond(games.values.toList()) } }
                get("/game/{id}/{key}") { play { call.respond(it) } }
                get("/roll/{id}/{key}") { play { roll(it, List(8 - it.current.keptDices.size) { DICE.entries.random() }) } }
                post("/roll/debug/{id}/{key}") { val dice = call.receive<List<DICE>>(); play { roll(it, dice) } }
                get("/keep/{id}/{key}/{dice}") { play { keep(it, DICE.valueOf(call.parameters["dice"]!!)) } }
                get("/take/{id}/{key}/{pickomino}") { play { take(it, call.parameters["pickomino"]!!.toInt()) } }
            }
        }.start(wait)
        return runBlocking { server.engine.resolvedConnectors().first().port }
    }

    private suspend fun RoutingContext.newGame(nbPlayers: Int) {
        val id = games.size + 1
        keys[id] = Random.nextInt(1000, 10000)
        games[id] = Table(
            id,
            (21..36).map { Pickomino(it, (it - 17) / 4) }.toMutableList(),
            (0 until nbPlayers).associateWith { mutableListOf() },
            Turn(0, listOf(), listOf(), STATUS.ROLL_DICE),
        )
        call.respond(mapOf("id" to id, "key" to keys[id]))
    }

    /** Runs the action on the game that the path names, once its id and key are found good. */
    private suspend fun RoutingContext.play(action: suspend RoutingContext.(Table) -> Unit) = lock.withLock {
        val id = call.parameters["id"]!!.toIntOrNull()
        val table = games[id]
        when {
            table == null -> call.respond(HttpStatusCode.NotFound)
            call.parameters["key"] != keys[id].toString() -> call.respond(HttpStatusCode.Unauthorized)
            else -> action(table)
        }
    }

    private suspend fun RoutingContext.roll(table: Table, dice: List<DICE>) {
        val turn = table.current
        if (turn.status != STATUS.ROLL_DICE && turn.status != STATUS.ROLL_DICE_OR_TAKE_PICKOMINO)
            return call.respond(HttpStatusCode.MethodNotAllowed)
        turn.rolls = dice
        turn.status = STATUS.KEEP_DICE
        if (dice.all { it in turn.keptDices }) table.nextPlayer()
        call.respond(dice)
    }

    private suspend fun RoutingContext.keep(table: Table, dice: DICE) {
        val turn = table.current
        when {
            turn.status != STATUS.KEEP_DICE -> call.respond(HttpStatusCode.MethodNotAllowed)
            dice in turn.keptDices -> call.respond(HttpStatusCode.Conflict)
            dice !in turn.rolls -> call.respond(HttpStatusCode.NoContent)
            else -> {
                turn.keptDices += turn.rolls.filter { it == dice }
                turn.rolls = turn.rolls.filter { it != dice }
                turn.status = STATUS.ROLL_DICE_OR_TAKE_PICKOMINO
                call.respond(HttpStatusCode.OK)
            }
        }
    }

    private suspend fun RoutingContext.take(table: Table, value: Int) {
        val turn = table.current
        val pickomino = table.accessiblePickominos.find { it.value == value }
        when {
            turn.status != STATUS.ROLL_DICE_OR_TAKE_PICKOMINO -> call.respond(HttpStatusCode.MethodNotAllowed)
            pickomino == null -> call.respond(HttpStatusCode.Conflict)
            else -> {
                table.accessiblePickominos -= pickomino
                table.pickominoStacks.getValue(turn.player) += pickomino
                table.nextPlayer()
                call.respond(HttpStatusCode.OK)
            }
        }
    }
}

fun main(args: Array<String>) {
    GameServer().start(args.firstOrNull()?.toInt() ?: 8080, wait = true)
}
