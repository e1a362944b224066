/*
 * Requests the game list from the server, stores the reply in response, and appends each listed
 * game's id to result.
 */
package iut.info1.pickomino

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.call.body
import io.ktor.http.HttpStatusCode
import iut.info1.pickomino.data.Game
import kotlin.jvm.internal.Ref

/**
 * List of game ids.
 *
 * @param result List of game ids.
 */

suspend fun Connector.listOfGameIds(response: Ref.ObjectRef<HttpResponse>, result: MutableList<Int>)
{
    val url = "$baseurl/game"
    response.element = client.get(url)
    if (debug) print("** ${response.element!!.status} **  ")
    // On any status other than OK, result is left untouched; ids are appended after whatever
    // result already holds.
    if (response.element!!.status == HttpStatusCode.OK) {
        val games = response.element!!.body<List<Game>>()
        for (game in games){
            result.add(game.id)
        }
    }
    if (debug) println(result)
}
