/*
 * Abstract base over Exception; catching it also catches each exception class shown here.
 */
package iut.info1.pickomino.exceptions

abstract class PickominoException : Exception() {}
