package mjo.scan;

/**
 * Thrown for a line of a data file whose first two fields are not numbers.
 */
public class InvalidDataFormException extends Exception {
  private final int causeLine;

  private final String causeFileName;

  /**
   * @param line the line number, counted from 1
   * @param fileName the data file
   */
  public InvalidDataFormException(int line, String fileName) {
    super("invalid data at line " + line + " of " + fileName);
    this.causeLine = line;
    this.causeFileName = fileName;
  }

  public int getCauseLine() {
    return this.causeLine;
  }

  public String getCauseFileName() {
    return this.causeFileName;
  }
}
