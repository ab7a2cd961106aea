/*
 * Every lookup misses because get returns null for any key. Every write, invalidation, removal,
 * clear and shrink does nothing.
 */
package com.template.util.http;

/**
 * A container that does not support caching.
 */
public class NoCache implements Cache {


  @Override
  public void initialize() {
  }

  @Override
  public Entry get(String key) {
    // Callers must treat this null as a miss and go to the network.
    return null;
  }

  @Override
  public void put(String key, Entry entry) {
  }

  @Override
  public void invalidate(String key, boolean fullExpire) {
  }

  @Override
  public void remove(String key) {
  }

  @Override
  public void clear() {
  }

  @Override
  public void shrink() {
  }

}
