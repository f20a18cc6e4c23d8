/*
 * Extends the silent VoidLog, overriding only the message methods so that each prints its argument
 * as a line on System.out; error handling and every setting are inherited unchanged.
 */
package it.melrevex.dsi.pear.log;

/**
 * Simple log that prints every message received
 * on <code>stdout</code>, and errors
 * on <code>stderr</code>.
 * 
 *
 */
final class SimpleLog extends VoidLog {
  
  public void info(Object msg) {    
    System.out.println(msg);
  }

  /**
   * The level is ignored, so every call prints.
   */
  public void info(Object msg, int level) {    
    System.out.println(msg);
  }

  public void forcedInfo(Object msg) {
    System.out.println(msg);
  }

  public void warning(Log.Message warn) {
    System.out.println(warn);
  }
  
  public void debug(Object msg) {
    System.out.println(msg);
  }

  /**
   * The header is dropped; only msg is printed.
   */
  public void debug(String header, Object msg) {
    System.out.println(msg);
  }

  public void out(Object msg) {
    System.out.println(msg);
  }
}
