package com.template.util.http;

import com.template.util.DontProguardClass;

/**
 * 标准模版
 *
 * response格式如下:
 * response{
 * 	int code;
 * 	string message;
 * 	Object data;
 * }
 */
@DontProguardClass
public class Result<T> {
  /**
   * T is erased at run time, so a parser must get the concrete data type some other way.
   */
  public int code;
  public String message;
  public T data;

}
