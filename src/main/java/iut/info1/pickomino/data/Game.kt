package iut.info1.pickomino.data

import kotlinx.serialization.Serializable

/**
 * Etat du jeu.
 */
@Serializable
class Game private constructor (
    val id: Int,  // Identifiant de la partie.
    private val accessiblePickominos : List<Pickomino>,
    private val pickominoStacks : Map<Int, List<Pickomino>>,
    val current: State)
{

    /**
     * @return la liste des pickominos accessibles (par leur valeur)
     */
    fun accessiblePickos() = accessiblePickominos.map { p -> p.value }

    /**
     * @return la liste des valeurs de pickomino en haut de chaque pile
     *   0 si la pile est vide
     */
    fun pickosStackTops () =
        pickominoStacks.keys.sorted().map { p ->
            pickominoStacks[p]?.let { if (it.isEmpty()) 0 else it.last().value }  ?:0
        }

    /**
     * @return les scores de chaque joueur
     */
    fun score() =  pickominoStacks.keys.sorted().map { p ->
        pickominoStacks[p]?.let { if (it.isEmpty()) 0 else it.sumOf { p -> p.nbWorms }} ?: 0
    }


    /**
     * Only accessible values and stack tops are printed; scores and lower stack entries are left
     * out.
     */
    override fun toString(): String {
        // Stack tops follow sorted stack keys, with 0 for an empty stack; stacks {0: [21, 24], 1:
        // []} print stackTops=[24, 0].
        return "$id : currentState=[ $current ], pickominos=${accessiblePickos()}, stackTops=${pickosStackTops()}"
    }

}
