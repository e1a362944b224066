package iut.info1.pickomino

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Configure le client pour convertir automatiquement les body de requête et de response en JSON, en ignorant les clés inconnues.
 */
internal val connectorClientConfig: HttpClientConfig<CIOEngineConfig>.() -> Unit = {
        install(ContentNegotiation){json(Json{ignoreUnknownKeys=true})}
}
