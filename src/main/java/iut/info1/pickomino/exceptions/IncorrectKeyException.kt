/*
 * Bare PickominoException subclass built with no message, so getMessage returns null.
 */
package iut.info1.pickomino.exceptions

class IncorrectKeyException : PickominoException() {}
