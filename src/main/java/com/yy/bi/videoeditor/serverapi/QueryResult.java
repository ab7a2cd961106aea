package com.yy.bi.videoeditor.serverapi;

/**
 * The server's answer to a query of a server-made input by its token, as the repository's
 * Retrofit call reads it; see {@link QueryResponse}.
 */
public class QueryResult extends QueryResponse {
}
