// Stand-in for the Facebook share SDK (com.facebook.share.Sharer): the result of a completed share.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
