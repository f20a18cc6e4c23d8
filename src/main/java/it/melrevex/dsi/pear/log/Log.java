package it.melrevex.dsi.pear.log;

/**
 * Simple logging interface that handles four kinds of messages: process
 * information, debugging information, error messages and warnings.
 * The process information messages can be satically disabled, i.e. the
 * generation of information messages can be leached at compile time (no
 * code is generated if the argument is a constant and the log level is
 * lesser then a given value). Method calls might still be present in the
 * code, for a possible dynamical redirection of their output, but
 * hopefully the JVM HotSpot optimizer might remove them at runtime.
 * <br /><br />
 * Besides the static <code>VOID_LOG</code> and <code>SIMPLE_LOG</code>,
 * this interface provides the <code>DEFAULT_LOG_LEVEL</code> field,
 * that can be obtained or set using the <code>logLevel</code> system
 * property, and some const static integers (<code>MUTE</code> for no
 * output, <code>NORMAL</code> for the default log level,
 * <code>VERBOSE</code> and <code>FULL_OUTPUT</code> for increased
 * verbosity, <code>DEBUG</code> for full debugging.
 * <br /><br />
 * This interface does not contain a method for obtaining an instance suited to a given class. 
 * Such advanced logging functionalities can be implemented as needed by each
 * project.
 * 
 */
public interface Log {

  /**
   * A warning located by source, line and column. DefaultLog prints it through toString, not
   * getMessage.
   */
  static interface Message {
    String getMessage();
    String getSource();
    int getLine();
    int getColumn();
  }

  /**
   * Shared instances. VoidLog and SimpleLog keep no state, so they can be used from any thread.
   */
  static final Log VOID_LOG = new VoidLog();
  static final Log SIMPLE_LOG = new SimpleLog();
  /**
   * Read from the "logLevel" system property when the interface is initialised. A non-integer
   * value throws there and makes Log unusable.
   */
  static final int DEFAULT_LOG_LEVEL =
    Integer.parseInt(System.getProperty("logLevel", String.valueOf(Log.NORMAL)));

  // == constants ==

  /** <code>logLevel</code> value to disable all messages */
  final static int MUTE = -1;

  /** <code>logLevel</code> value for default warnings */
  final static int WARNINGS = MUTE + 1;

  /** <code>logLevel</code> value for default output. Equivalent to <code>WARNINGS + 1</code> */
  final static int NORMAL = WARNINGS + 1;

  /** <code>logLevel</code> value for verbose output. Equivalent to <code>NORMAL + 1</code> */
  final static int VERBOSE = NORMAL + 1;

  /** <code>logLevel</code> value for full-intermediate output. Equivalent to <code>VERBOSE + 1</code> */
  final static int FULL_OUTPUT = VERBOSE + 1;

  /** <code>logLevel</code> value for debug output. Equivalent to <code>FULL_OUTPUT + 1</code> */
  final static int DEBUG = FULL_OUTPUT + 1;

  // == Methods ==

  /**
   * Log a process information message with status <code>1</code> (normal).
   *
   * @param msg the log message
   */
  void info(Object msg);

  /**
   * Log a process information message. The message will be logged if
   * the current logLevel is at least the given message status (see
   * category constants).
   *
   * @param msg the log message
   * @param level the message status
   */
  void info(Object msg, int level);

  /**
   * Log a process information message, regardless of the log level.
   *
   * @param msg the log message
   */
  void forcedInfo(Object msg);

  /**
   * Log an error exception and the relative stack trace.
   *
   * @param cause the exception whose stack trace must be logged
   */
  void error(Throwable cause);

  /**
   * Log an error message.
   *
   * @param msg the error message
   */
  void error(Object msg);

  /**
   * Log an error message, with a related exception (used to obtain
   * cause information).
   * This method exists for symmetry reasons: what is typically logged
   * is the error <em>msg</em> and the exception information
   * (either cause or class and stack trace).
   *
   * @param msg the error message
   * @param cause the exception whose details must be logged
   */
  void error(Object msg, Throwable cause);

  /**
   * Log a warning message.
   *
   * @param warning the warning to be logged
   */
  void warning(Message warning);

  /**
   * Check if any warning was recorded
   *
   * @return <code>true</code>, if a warning was recorded
   */
  boolean hasWarnings();

  /**
   * Provide access to the warning data
   *
   * @param clear <code>true</code> if the internal data must be cleared
   *
   * @return an array of exception, the empty array if warnings were never logged
   */
  Message[] getWarnings(boolean clear);

  /**
   * Log a debug message with a <code>null</code> header.
   *
   * @param msg the debugging information
   */
  void debug(Object msg);

  /**
   * Log a debug message.
   *
   * @param header the debugging message header
   * @param msg the debugging information
   */
  void debug(String header, Object msg);

  /**
   * Print <code>msg</code> without using a log header
   * or prefix.
   *
   * @param msg the <code>Object</code> to print
   */
  void out(Object msg);

  /**
   * Returns the string that must be used for multi-line
   * messages.
   *
   * @return a newline string suited to the log properties
   */
  String newline();

  /**
   * Returns the current log level
   *
   * @return the current verbosity level of the log
   *      (0: least verbose, N: most verbose)
   */
  int getLogLevel();

  /**
   * Sets the current log level
   *
   * @param logLevel the new verbosity level of the log
   *      (0: least verbose, N: most verbose)
   */
  void setLogLevel(int logLevel);

  /**
   * Returns the header associated to process messages
   * (that begins with the timestamp, if enabled)
   *
   * @return <code>true</code> if process messages start with a timestamp
   */
  boolean isTimeHeader();

  /**
   * Enables or disables the leading timestamp on messages. In DefaultLog this also changes which
   * padding newline returns.
   */
  void setTimeHeader(boolean longHeader);

  /**
   * Check if warnings are enabled or not
   *
   * @return the current warnings enabled property of the log
   */
  boolean isWarningsEnabled();

  /**
   * Enable or disable warnings
   *
   * @param warningsEnabled the new warnings enabled property of the log
   */
  void setWarningsEnabled(boolean warningsEnabled);

  /**
   * Retrieve the last log message printed
   *
   * @return the last log message
   */
  String getLastMsg();
}
