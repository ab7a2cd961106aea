/*
 * NetworkError subtype with no fields of its own. It offers an empty constructor and one that
 * wraps a cause.
 */
package com.template.util.http;

public class NoConnectionError extends NetworkError {
  public NoConnectionError() {
    super();
  }

  public NoConnectionError(Throwable cause) {
    super(cause);
  }
}
