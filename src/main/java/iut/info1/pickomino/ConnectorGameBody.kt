package iut.info1.pickomino

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import iut.info1.pickomino.data.Game
import kotlin.jvm.internal.Ref

/**
 * Reads the body of the response as the game.
 */

internal suspend inline fun readGame(
    result: Ref.ObjectRef<Game>, // result receives the body of the response
    response: Ref.ObjectRef<HttpResponse>, // response holds the http response to read
) {
    // Throws if no response was stored; otherwise body() decodes the JSON into Game, skipping
    // unknown keys per the client configuration.
    result.element= (response.element
        ?: throw UninitializedPropertyAccessException("lateinit property response has not been initialized")).body()
}
