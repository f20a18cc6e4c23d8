package it.melrevex.dsi.pear.log;

/**
 * A log that ignores every message received
 * and writes errors to <code>stderr</code>.
 * 
 *
 */
class VoidLog implements Log {
  
  public void info(Object msg) {
    // void method
  }

  public void info(Object msg, int level) {
    // void method
  }

  public void forcedInfo(Object msg) {
    // void method
  }

  public void warning(Log.Message warn) {
    // void method
  }

  public void error(Throwable ex) {
    // A null ex throws here.
    ex.printStackTrace(System.err);
  }

  public void error(Object msg) {
    System.err.println(msg);
  }

  public void error(Object msg, Throwable ex) {
    // ex must not be null, because the trace is printed unconditionally.
    System.err.println(msg);
    ex.printStackTrace(System.err);
  }

  public void debug(Object msg) {
    // void method
  }

  public void debug(String header, Object msg) {
    // void method
  }

  public void out(Object msg) {
    // void method
  }

  public String newline() {
    // A tab indent, since this log adds no header to align with.
    return "\n\t";
  }

  public int getLogLevel() {
    // Always the property default, because setLogLevel has no effect.
    return DEFAULT_LOG_LEVEL;
  }

  public boolean isTimeHeader() {
    return false;
  }

  public boolean isWarningsEnabled() {
    return false;
  }

  public String getLastMsg() {
    return "";
  }

  public Message[] getWarnings(boolean clear) {
    // Returns null rather than an array, so callers holding a generic Log must handle a null
    // result.
    return null;
  }

  public boolean hasWarnings() {
    return false;
  }

  public void setLogLevel(int logLevel) {
    // void method
  }

  public void setTimeHeader(boolean longHeader) {
    // void method
  }

  public void setWarningsEnabled(boolean warningsEnabled) {
    // void method
  }
}
