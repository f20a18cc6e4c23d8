package it.melrevex.dsi.pear.log;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * A log that outputs error messages to <code>stderr</code> and that
 * outputs warnings and debug messages to <code>stdout</code>, for
 * single threaded applications or for applications using one log per
 * thread.
 * 
 */
public class DefaultLog implements Log {

  // SYSTEM PROPERTIES

  private static final boolean DEFAULT_CLASS_HEADER =
    Boolean.valueOf(System.getProperty("classHeader", "false"))
      .booleanValue();
  private static final boolean DEFAULT_TIME_HEADER =
    Boolean.valueOf(System.getProperty("timeHeader", "true"))
      .booleanValue();
  private static final boolean DEFAULT_WARNINGS_ENABLED =
    Boolean.valueOf(System.getProperty("enableWarnings", "true"))
      .booleanValue();

  /**
   * Continuation strings for multi-line messages, built once at class load: index 0 is used
   * without the time header, index 1 with it.
   */
  private static final String[] NL;
  private static final DateFormat df;
  static {
    // Short date with medium time, in the default locale. This one instance is shared by every
    // log, so it formats under its own lock.
    df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    // small optimization to fix newlines
    // of the different kind of messages

    // format: length of BEFORE space BEFORE + length of DATE space DATE
    final String prefix = "[" + DefaultLog.DEBUG_HEADER + "] ";
    // The date width is measured once, from the time at class load. Dates of a different length
    // are not re-measured.
    final String date = df.format(new Date(System.currentTimeMillis())) + ": ";
    final int size = prefix.length();
    // For example, "[DBG] " is 6 characters long, so NL[0] is a newline followed by 6 spaces.
    // NL[1] adds the width of the date plus ": ".
    final int[] sizes = { size, size + date.length() };

    final int sSize = sizes.length;
    NL = new String[sSize];
    for (int j = 0; j < sSize; j++) {
      final int padding = sizes[j];

      // Room for the newline plus the padding.
      final StringBuffer buf = new StringBuffer(padding + 1);
      buf.append("\n");
      for (int i = 0; i < padding; i++)
        buf.append(" ");
      NL[j] = buf.toString();
    }
  }

  /**
   * A zero-length typed array. It only tells toArray the element type, so it is never written to.
   */
  private static final Message[] WARN_ARRAY = new Message[0];
  private static final String ERROR_HEADER = "ERR";
  private static final String WARNING_HEADER = "WRN";
  private static final String INFO_HEADER = "INF";
  private static final String DEBUG_HEADER = "DBG";

  private static final String STARTING_MSG = "created new log with level: ";
  private static final String CHANGING_LEVEL_MSG = "changing log level to: ";

  // initial capacity of the message buffer
  private static final int DEFAULT_LINE_LENGTH = 256;

  // == members ==
  private final PrintStream err;
  private final PrintStream out;
  private final Class loggedClass;
  private final LinkedList warnings = new LinkedList();

  /**
   * Set from the system property when the interface is initialised, before any constructor body
   * runs, so the start-up message below already sees it.
   */
  private int logLevel = DEFAULT_LOG_LEVEL;

   /**
    * the process timestamp header starts with a date
    */  
  private boolean timeHeader = DEFAULT_TIME_HEADER;

  private boolean classHeader = DEFAULT_CLASS_HEADER;

  private boolean warningsEnabled = DEFAULT_WARNINGS_ENABLED;

  private String lastMsg;

  // == Contructors ==

  /**
   * Creates a simple log that prints messages on <code>stdout</code>
   * and <code>stderr</code>. The default options are used: the
   * log-level is obtained from a system property "<code>logLevel</code>"
   * and the time-header is activated.
   *
   */
  public DefaultLog() {
    // Null streams make getOut and getErr use the system streams.
    this(null, null, null, DEFAULT_TIME_HEADER);
  }

  /**
   * Creates a simple log that prints messages on <code>stdout</code>
   * and <code>stderr</code>.
   *
   * @param loggedClass the class to which the log is associated
   *    (can be <code>null</code>)
   */
  public DefaultLog(final Class loggedClass) {
    this(loggedClass, null, null, DEFAULT_TIME_HEADER);
  }

  /**
   * Creates a simple log that prints messages on the given
   * streams. If any of them is <code>null</code>, the corresponding
   * system stream is used.
   *
   * @param err the print stream to be used for error messages
   * @param out the print stream to be used for log messages
   * @param loggedClass the class to which the log is associated
   *    (can be <code>null</code>)
   * @param timeHeader whether process messages start with a timestamp
   */
  public DefaultLog(final Class loggedClass,
    final PrintStream err, final PrintStream out, final boolean timeHeader) {
    this.err = err;
    this.out = out;
    this.loggedClass = loggedClass;
    this.timeHeader = timeHeader;
    // The class header is forced off when there is no class, because getMsg would otherwise call
    // getName on null.
    this.classHeader = (loggedClass == null ? false : DEFAULT_CLASS_HEADER);
    // The start-up line is only printed at NORMAL or above.
    if (logLevel > WARNINGS) {
      final String header = (loggedClass != null) ? loggedClass + " " : "";
      getOut().println(getMsg(INFO_HEADER, header + STARTING_MSG + logLevel));
    }
  }

  protected final PrintStream getErr() {
    return err != null 
      ? err
      : System.err;
  }

  protected final PrintStream getOut() {
    return out != null 
      ? out
      : System.out;
  }

  // == Methods ==

  final public void info(Object msg) {
    info(msg, NORMAL);
  }

  public void info(Object msg, int logLevel) {
    // A level of MUTE or below is treated as WARNINGS, so such a message appears on any log that
    // is not muted.
    if (logLevel <= MUTE) logLevel = WARNINGS;
    if (this.logLevel >= logLevel) {
      // A null msg throws here, before anything is printed.
      this.lastMsg = msg.toString();
      getOut().println(getMsg(INFO_HEADER, lastMsg));
    }
  }

  /**
   * Prints regardless of the log level. A null msg throws.
   */
  public final void forcedInfo(Object msg) {    
      lastMsg = msg.toString();
      getOut().println(getMsg(INFO_HEADER, lastMsg));
  }

  final public void error(Throwable ex) {
    error(null, ex);
  }

  final public void error(Object msg) {
    error(msg, null);
  }

  public void error(Object msg, Throwable ex) {
    // With no exception, exMsg is empty, so a call with two nulls logs an empty error.
    String exMsg = ex != null
      ? ex.getMessage()
      : "";
    // An exception with no message is reported by its class name instead.
    if (exMsg == null)
      exMsg = ex.getClass().getName();
    final String errMsg = ((msg != null)
      ? msg + (ex != null
        ? " (" + exMsg + ")"
        : ""
      )
      : exMsg);
    // The message goes to both streams, so it is seen even when they are the same stream.
    if (logLevel > MUTE) {
      this.getOut().println(getMsg(ERROR_HEADER, lastMsg = errMsg));
      this.getErr().println(getMsg(ERROR_HEADER, lastMsg = errMsg));
    }
    // The stack trace is printed even when the log is MUTE.
    if (ex != null) {
      // print, not println, so the first trace line follows the header on the same line.
      this.getErr().print(getMsg(ERROR_HEADER, ""));
      ex.printStackTrace(this.getErr());
    }
  }

  public void warning(Message warning) {
    if (warningsEnabled && logLevel >= WARNINGS) {
      // The warning is kept for getWarnings only when it is also printed.
      warnings.add(warning);
      getOut().println(getMsg(WARNING_HEADER, lastMsg = warning.toString()));
    }
  }

  public boolean hasWarnings() {
    return warnings.size() > 0;
  }

  public Message[] getWarnings(boolean clear) {
    // An empty list returns the shared zero-length array. Otherwise a new array is returned, and
    // clearing the list afterwards does not change it.
    final Message[] res = (Message[])warnings.toArray(WARN_ARRAY);
    if (clear)
      warnings.clear();
    return res;
  }

  final public void debug(Object msg) {
    debug(null, msg);
  }

  public void debug(String header, Object msg) {
    if (logLevel >= DEBUG) {
      StringBuffer sb = new StringBuffer();
      // A null header is skipped. A null msg is appended as "null".
      if (header != null)
        sb.append(header);
      sb.append(msg);
      getOut().println(getMsg(DEBUG_HEADER, sb));
    }
  }

  final public void out(Object msg) {
    getOut().println(msg);
  }

  final public String newline() {
    // Padding that lines up continuation lines with the text that follows the header.
    return timeHeader
      ? NL[1]
      : NL[0];
  }

  /**
   * Builds lines such as "<date>: [INF] text (pkg.Cls)". The date part appears only with
   * timeHeader, and the class part only with classHeader.
   */
  protected String getMsg(String prefix, Object msg) {
    final StringBuffer message = new StringBuffer(DEFAULT_LINE_LENGTH);
    if (timeHeader)
      synchronized (df) {
        message
          .append(df.format(new Date(System.currentTimeMillis())))
          .append(": ");
      }
    message.append("[").append(prefix).append("] ").append(msg);
    if (classHeader)
      message.append(" (").append(loggedClass.getName()).append(")");
    return message.toString();
  }

  public int getLogLevel() {
    return logLevel;
  }

  public void setLogLevel(final int logLevel) {
    // Values outside MUTE..DEBUG, and the current level, are silently ignored. The change is
    // announced even when the new level is MUTE.
    if (logLevel != this.logLevel
      && logLevel >= Log.MUTE && logLevel <= Log.DEBUG) {
      this.logLevel = logLevel;
      getOut().println(getMsg(INFO_HEADER, CHANGING_LEVEL_MSG + logLevel));
    }
  }

  public boolean isTimeHeader() {
    return timeHeader;
  }

  public void setTimeHeader(boolean longHeader) {
    this.timeHeader = longHeader;
  }

  public boolean isWarningsEnabled() {
    return warningsEnabled;
  }

  public void setWarningsEnabled(boolean warningsEnabled) {
    this.warningsEnabled = warningsEnabled;
  }

  public String getLastMsg() {
    return lastMsg;
  }

}
