/*
 * Issues a GET to baseurl/roll/id/key with the Connector's client and returns the unparsed
 * response.
 */
package iut.info1.pickomino

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

suspend fun Connector.rollDicesRequest(id : Int, key : Int): HttpResponse {
    val urlString = "$baseurl/roll/$id/$key"

    return client.get(urlString)
}
