package iut.info1.pickomino

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import iut.info1.pickomino.data.DICE
import iut.info1.pickomino.data.Game
import iut.info1.pickomino.data.STATUS
import iut.info1.pickomino.exceptions.BadPickominoChosenException
import iut.info1.pickomino.exceptions.BadStepException
import iut.info1.pickomino.exceptions.DiceAlreadyKeptException
import iut.info1.pickomino.exceptions.DiceNotInRollException
import iut.info1.pickomino.exceptions.IncorrectKeyException
import iut.info1.pickomino.exceptions.UnknownIdException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlin.jvm.internal.Ref

class Connector private constructor() {

	internal lateinit var baseurl: String
	internal var debug: Boolean = false

	/**
	 * One client per Connector; the JSON plugin lets body() decode Game, dice lists and JsonObject
	 * directly.
	 */
	internal val client = HttpClient(CIO, connectorClientConfig)

	companion object
	{
		fun factory(address: String, port: String, debug: Boolean = false): Connector = Connector()
		.also{
			it.debug = debug
			// Plain HTTP only; address and port are inserted as given, so a host containing a
			// scheme or slash gives a malformed URL.
			it.baseurl = "http://$address:$port"
			lateinit var response: HttpResponse
			runBlocking{
				// Issuing a request at construction means an unreachable server fails inside
				// factory, and the instance is never returned.
				response = it.client.get(it.baseurl)
			}
			if(debug)
				print("** ${response.status} **  ")

		}

	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Afficher la liste des id de parties en cours
	fun listOfGameIds(): List<Int>{
		val result  = mutableListOf<Int>()
		val response = Ref.ObjectRef<HttpResponse>()
		// runBlocking makes every call here synchronous, so calling these methods from a coroutine
		// blocks its thread until the server answers.
		runBlocking{
			listOfGameIds(response, result)
		}
		return result
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Retrouve les informations d'une partie en connaissant son identifiant id
	// ATTENTION penser à la donnee key, voir package data
	fun gameState(id: Int, key: Int): Game{

		lateinit var game: Game
		val response = Ref.ObjectRef<HttpResponse>()
		runBlocking{
			getGame(response, id, key)
		}

		if(debug)
			print("** ${response.element.status} **  ")
		// Every status other than OK and 401 is reported as an unknown id, including server
		// errors.
		if(response.element.status == HttpStatusCode.OK) {
			runBlocking {
				game = Ref.ObjectRef<Game>().also { readGame(it, response) }.element
			}
			if (debug)
				println(game)
			return game
		}
		else
			if(response.element.status == HttpStatusCode.Unauthorized)
				throw IncorrectKeyException()
			else
				throw UnknownIdException()
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Creer une nouvelle partie, nbPlayers doit etre compris entre 2 et 4
	// Retourne id + key
	// en cas d'erreur retourne -1 -1
	// ATTENTION penser à la donnee key, voir package data
	fun newGame( nbPlayers : Int): Pair<Int, Int>{
		// Player counts outside 2..4 return the -1 to -1 pair without contacting the server.
		if(nbPlayers < 2 || nbPlayers > 4)
			return -1 to -1
		val response = Ref.ObjectRef<HttpResponse>()
		runBlocking{
			newGame(response, nbPlayers)
		}
		if(debug)
			print("** ${response.element.status} **  ")

		val json = Ref.ObjectRef<JsonObject>()
		// The body is parsed with no status check, so an error response fails here during parsing
		// rather than raising one of the game exceptions.
		runBlocking {
			readNewGame(json, response)
		}

		// toString on a JSON number yields its digits, so toInt works; a missing field gives
		// "null" and toInt throws NumberFormatException.
		val id = json.element["id"].toString().toInt()
		val key = json.element["key"].toString().toInt()

		if(debug)
			println("$id,$key")
		return id to key
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Lancer les des pour une id / key
	// ATTENTION penser à la donnee key, voir package data
	fun rollDices(id: Int, key: Int): List<DICE>{
		lateinit var response: HttpResponse
		lateinit var result : List<DICE>
		runBlocking{
			response = rollDicesRequest(id, key)
		}
		if(debug)
			print("** ${response.status} **  ")
		// Only these three statuses map to exceptions; any other non-OK status falls through and
		// the body is still parsed as a dice list.
		when(response.status){
			HttpStatusCode.Unauthorized -> throw IncorrectKeyException()
			HttpStatusCode.NotFound -> throw UnknownIdException()
			HttpStatusCode.MethodNotAllowed -> throw BadStepException()
		}
		runBlocking{
			result = response.rollDicesBody()
		}
		if(debug)
			println(result)
		return result
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// choiceDices envoie la liste des des choisi pour etre enregistres
	// Hors mode debug, rollDices est appele pour tirer les des suivant.
	// ATTENTION penser à la donnee key, voir package data
	fun choiceDices(id: Int, key: Int, dices: List<DICE>): List<DICE> {
		lateinit var result : List<DICE>
		// Outside debug mode the dice argument is never sent; the call only performs a fresh roll,
		// so any selection passed in is ignored.
		if (!debug){
			result = rollDices(id, key)
		}
		else
		{
			val response = Ref.ObjectRef<HttpResponse>()
			runBlocking{
				postChoiceDices(response, id, key, dices)
			}

			println("[* ${response.element.status} *]")
			when(response.element.status){
				HttpStatusCode.Unauthorized -> throw IncorrectKeyException()
				HttpStatusCode.NotFound -> throw UnknownIdException()
				HttpStatusCode.MethodNotAllowed -> throw BadStepException()
			}

			runBlocking{
				result = Ref.ObjectRef<List<DICE>>().also { readChoiceDices(it, response) }.element
			}

			if(debug)
				println("$dices / $result")

		}
		return result
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Garder les des mis en parametre
	// Attention le choix a faire est un DICE
	// ATTENTION penser à la donnee key, voir package data
	fun keepDices(id: Int,key: Int, dice: DICE): Boolean{
		val response = Ref.ObjectRef<HttpResponse>()
		runBlocking{
			keepDices(response, id, key, dice)
		}

		if(debug)
			print("** ${response.element.status} **  ")

		// Statuses not listed here, including other errors, reach the final return, so true means
		// only "none of the mapped error codes came back".
		when(response.element.status){
			HttpStatusCode.Unauthorized -> throw IncorrectKeyException()
			HttpStatusCode.NotFound -> throw UnknownIdException()
			HttpStatusCode.MethodNotAllowed -> throw BadStepException()
			HttpStatusCode.NoContent -> throw DiceNotInRollException()
			HttpStatusCode.Conflict -> throw DiceAlreadyKeptException()
		}

		if(debug)
			println(true)

		return true
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Choisir le pickomino a prendre en debut/fin du tour de chaque personne
	// ATTENTION penser à la donnee key, voir package data
	fun takePickomino(id: Int, key: Int, pickomino: Int): Boolean{
		// Pickomino values run from 21 to 36; anything outside returns false with no request made,
		// unlike server-side refusals, which throw.
		if(pickomino < 21 || pickomino > 36)
			return false

		lateinit var response: HttpResponse
		runBlocking{
			response = takePickominoRequest(id, key, pickomino)
		}

		if(debug)
			print("** ${response.status} **  ")

		when(response.status){
			HttpStatusCode.Unauthorized -> throw IncorrectKeyException()
			HttpStatusCode.NotFound -> throw UnknownIdException()
			HttpStatusCode.MethodNotAllowed -> throw BadStepException()
			HttpStatusCode.Conflict -> throw BadPickominoChosenException()
		}

		if(debug)
			println(true)
		return true
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Prendre le score final
	// Retourne le score final d'une partie deja termine
	// ATTENTION penser à la donnee key, voir package data
	@Throws(BadStepException::class)
	fun finalScore(id: Int, key: Int): List<Int> {
		val finalGame = gameState(id, key)
		// Scores come from the same state fetch, so key and id errors surface from gameState
		// before the status is checked.
		if(finalGame.current.status == STATUS.GAME_FINISHED)
			return finalGame.score()
		else
			throw BadStepException()
	}

}
