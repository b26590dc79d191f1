package mjo.scan;

/**
 * Thrown for a blank line of a data file.
 */
public class EmptyLineException extends Exception {
}
