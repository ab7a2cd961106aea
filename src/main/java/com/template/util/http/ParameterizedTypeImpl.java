/*
 * Describes a generic type such as List<String> as a raw class plus type arguments, so such types
 * can be built at runtime for reflection-based code. equals compares against any ParameterizedType
 * by raw type and argument array, and the owner type is always null.
 */
package com.template.util.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class ParameterizedTypeImpl implements ParameterizedType {
  public final Class raw;
  public final Type[] args;

  /**
   * Throws ClassCastException if the given type's raw type is not a Class.
   */
  public ParameterizedTypeImpl(ParameterizedType t) {
    this.raw = (Class) t.getRawType();
    this.args = t.getActualTypeArguments();
  }

  public ParameterizedTypeImpl(Class raw, Type[] args) {
    this.raw = raw;
    // A null argument array becomes an empty one, so getActualTypeArguments never returns null for
    // instances built here.
    this.args = args != null ? args : new Type[0];
  }

  public ParameterizedTypeImpl(Class raw, Type a) {
    this.raw = raw;
    this.args = new Type[1];
    this.args[0] = a;
  }

  @Override public Type[] getActualTypeArguments() {
    return args;
  }

  @Override public Type getRawType() {
    return raw;
  }

  @Override public Type getOwnerType() {
    return null;
  }

  @Override public boolean equals(Object other) {
    // Owner types are not compared, so a JDK-created type with the same raw class and arguments is
    // equal.
    return other instanceof ParameterizedType
        && raw.equals(((ParameterizedType) other).getRawType())
        && Arrays.equals(args, ((ParameterizedType) other).getActualTypeArguments());
  }

  @Override public int hashCode() {
    return raw.hashCode() * 31 + Arrays.hashCode(args);
  }
}
