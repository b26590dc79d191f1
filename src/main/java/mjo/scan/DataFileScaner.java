package mjo.scan;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

/**
 * Reads a data file line by line: x and y are the first two fields of a line, separated by spaces,
 * tabs or commas; further fields are ignored.
 */
public class DataFileScaner {
  private final String fileName;

  private final Scanner scanner;

  /**
   * Number of the line read last, counted from 1.
   */
  private int lineNumber = 0;

  public DataFileScaner(String path) throws FileNotFoundException {
    this.fileName = path;
    this.scanner = new Scanner(new File(path));
  }

  /**
   * True once every line has been read. A read error keeps it false, so that nextPoint reports
   * the error.
   */
  public boolean isLoadCompleted() {
    // Closes the scanner on completion, so nextPoint must not be called after this returns true.
    boolean completed = !this.scanner.hasNextLine() && this.scanner.ioException() == null;
    if (completed) {
      this.scanner.close();
    }
    return completed;
  }

  public Point2D.Double nextPoint() throws EmptyLineException, InvalidDataFormException,
      IOException {
    // Scanner keeps its I/O error instead of throwing it, so it is rethrown here.
    if (this.scanner.ioException() != null) {
      throw this.scanner.ioException();
    }
    String line = this.scanner.nextLine().trim();
    this.lineNumber++;
    if (line.length() == 0) {
      throw new EmptyLineException();
    }
    // Runs of spaces, tabs and commas count as one separator: "1, 2" gives 1 and 2.
    String[] fields = line.split("[\\s,]+");
    try {
      return new Point2D.Double(Double.parseDouble(fields[0]), Double.parseDouble(fields[1]));
    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
      throw new InvalidDataFormException(this.lineNumber, this.fileName);
    }
  }
}
