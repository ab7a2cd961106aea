/*
 * Logging contract with one method per level, each taking a printf-style format plus arguments.
 * One overload set is keyed by an Object and the other by a String tag, and the error level also
 * accepts a Throwable. flush pushes buffered text to the file and stop closes the stream.
 */
package com.template.util.log.logger;

public interface ILogger {
  void i(Object object, String format, Object... args);
  void v(Object object, String format, Object... args);
  void w(Object object, String format, Object... args);
  void d(Object object, String format, Object... args);
  void e(Object object, String format, Object... args);
  void e(Object object, Throwable throwable, String format, Object... args);

  void i(String tag, String format, Object... args);
  void v(String tag, String format, Object... args);
  void w(String tag, String format, Object... args);
  void d(String tag, String format, Object... args);
  void e(String tag, String format, Object... args);
  void e(String tag, Throwable throwable, String format, Object... args);

  /**
   * 将文件buffer 内的数据写入到文件
   *
   * @see BufferedWriter#flush()
   */
  void flush();

  /**
   * 关闭文件流
   *
   * @see BufferedWriter#close()
   */
  void stop();
}
