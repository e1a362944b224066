/*
 * Marker exception: its class alone identifies the error, since it holds no data.
 */
package iut.info1.pickomino.exceptions

class DiceAlreadyKeptException : PickominoException() {}
