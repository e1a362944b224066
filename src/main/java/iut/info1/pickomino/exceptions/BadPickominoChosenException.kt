/*
 * Message-less exception type, a PickominoException subclass with no fields or members.
 */
package iut.info1.pickomino.exceptions

class BadPickominoChosenException : PickominoException() {}
