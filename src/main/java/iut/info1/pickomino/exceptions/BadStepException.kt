/*
 * Empty PickominoException subclass; it carries no message, cause or extra data.
 */
package iut.info1.pickomino.exceptions

class BadStepException : PickominoException() {}
