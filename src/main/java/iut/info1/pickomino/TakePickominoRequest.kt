/*
 * Sends a GET to baseurl/take/id/key/pickomino through the Connector's client and returns the
 * undecoded response.
 */
package iut.info1.pickomino

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

suspend fun Connector.takePickominoRequest(id : Int, key : Int, pickomino : Int): HttpResponse {

    val urlString = "$baseurl/take/$id/$key/$pickomino"

    return client.get(urlString)
}
