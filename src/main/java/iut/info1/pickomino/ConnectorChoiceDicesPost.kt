package iut.info1.pickomino

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import iut.info1.pickomino.data.DICE
import kotlin.jvm.internal.Ref

/**
 * Sends the chosen dice as JSON in a POST request to the debug roll endpoint of the game.
 */
internal suspend inline fun Connector.postChoiceDices(
    result: Ref.ObjectRef<HttpResponse>,  // result will receive the http response
    id: Int,
    key: Int,
    dices: List<DICE>,
) {
    // The dice list is serialized to JSON by the ContentNegotiation setup, so the content type
    // must be set; without it setBody has no matching converter.
    result.element = client.post(baseurl+"/roll/debug/$id/$key"){
        contentType(ContentType.Application.Json)
        setBody(dices)
    }
}
