package com.yy.bi.videoeditor.serverapi;

/**
 * The server's answer to a query of a server-made input by its token: code 0 is a success.
 */
public class QueryResult {
    public int code;
    public String message;
}
