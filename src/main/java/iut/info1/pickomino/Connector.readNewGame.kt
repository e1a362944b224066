/*
 * Parses the text body of the reply held in response into a JSON object stored in json; response
 * must already be set, or the call throws.
 */
package iut.info1.pickomino

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlin.jvm.internal.Ref

suspend fun Connector.readNewGame(json: Ref.ObjectRef<JsonObject>, response: Ref.ObjectRef<HttpResponse>){

    json.element = Json.parseToJsonElement(response.element!!.bodyAsText()).jsonObject

}
