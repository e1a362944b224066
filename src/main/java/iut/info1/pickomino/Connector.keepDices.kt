package iut.info1.pickomino

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import iut.info1.pickomino.data.DICE
import kotlin.jvm.internal.Ref

/**
 * Dice to keep.
 *
 * @param response Receives the http response.
 */
suspend fun Connector.keepDices(response: Ref.ObjectRef<HttpResponse>, id: Int, key: Int, dice: DICE){
    // The dice value is put into the path through its string form, so the server must accept that
    // spelling; the response is handed back through the Ref holder rather than returned.
    val url = "$baseurl/keep/$id/$key/$dice"
    response.element = client.get(url)
}
