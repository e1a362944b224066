package iut.info1.pickomino

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlin.jvm.internal.Ref

/**
 * Does a GET request for the state of an existing game.
 */
internal suspend inline fun Connector.getGame(
    result: Ref.ObjectRef<HttpResponse>,
    id: Int,
    key: Int,
) {
    // Both id and key go into the path, so a wrong key targets a different or missing game.
    result.element = client.get(baseurl + "/game/$id/$key")
}
