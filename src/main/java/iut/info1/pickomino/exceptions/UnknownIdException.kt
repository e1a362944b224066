/*
 * Empty exception subclass; handlers can catch it directly or through PickominoException.
 */
package iut.info1.pickomino.exceptions

class UnknownIdException : PickominoException() {}
