// Stand-in for the maker's push SDK (com.yy.pushsvc.IRegistChannel): the host app's listener for
// the token that a push channel registered. The stand-in SDK registers no channel.
package com.yy.pushsvc;

public interface IRegistChannel {
    void onRegToken(String type, String token);
}
