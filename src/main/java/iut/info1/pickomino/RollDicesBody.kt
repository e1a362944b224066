/*
 * Deserializes an HTTP response body into a list of DICE through Ktor's typed body() call.
 */
package iut.info1.pickomino

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import iut.info1.pickomino.data.DICE

suspend fun HttpResponse.rollDicesBody(): List<DICE> {
    return this.body()

} // HttpResponse.rollDicesBody
