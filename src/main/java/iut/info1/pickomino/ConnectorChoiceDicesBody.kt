package iut.info1.pickomino

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import iut.info1.pickomino.data.DICE
import kotlin.jvm.internal.Ref

/**
 * Reads the body of the response as the list of dice.
 */


internal suspend inline fun Connector.readChoiceDices(
    result: Ref.ObjectRef<List<DICE>>, // result receives the body of the response
    response: Ref.ObjectRef<HttpResponse> // response holds the http response to read
) {
    // A null response means no request was stored yet; this throws the same exception a lateinit
    // read would, before body() decodes the JSON into dice.
    result.element= (response.element
        ?: throw UninitializedPropertyAccessException("lateinit property response has not been initialized")).body()
}
