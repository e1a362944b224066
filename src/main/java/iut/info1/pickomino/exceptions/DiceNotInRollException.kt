/*
 * PickominoException subclass that defines nothing; a catch can tell it apart only by class.
 */
package iut.info1.pickomino.exceptions

class DiceNotInRollException : PickominoException() {}
