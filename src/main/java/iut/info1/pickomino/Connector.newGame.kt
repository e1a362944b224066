/*
 * Requests a new game for nbPlayers players; the raw reply is left in response.
 */
package iut.info1.pickomino

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlin.jvm.internal.Ref

    suspend fun Connector.newGame(response: Ref.ObjectRef<HttpResponse>, nbPlayers: Int) {
    val url = "$baseurl/game/new/$nbPlayers"

    response.element = client.get(url)
}
