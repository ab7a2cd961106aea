package com.dralavo.net.wup.converter;

/**
 * Supplies a common request parameter: its value for each request and the name it goes under.
 */
public abstract class CommonParamProvider<T> {

    public abstract T getParam();

    public abstract String getParamName();
}
