// Stand-in for the maker's push SDK (com.yy.pushsvc.model.TokenStore): the push token and the
// bound account, read back from the SDK's preference file; no token is registered here, so both
// read as none until something stores them. A vendor channel's token is kept there by channel.
package com.yy.pushsvc.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralavo.commonutil.system.RuntimeContext;

public class TokenStore {
    private static final TokenStore instance = new TokenStore();

    public static TokenStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return RuntimeContext.getApplicationContext().getSharedPreferences("push_token_store", Context.MODE_PRIVATE);
    }

    public String getTokenID() {
        return preferences().getString("tokenID", null);
    }

    public long getBindAccount() {
        return preferences().getLong("bindAccount", 0L);
    }

    public void dispatchToken(Context context, String channelType, String token) {
        context.getSharedPreferences("push_token_store", Context.MODE_PRIVATE).edit()
                .putString("thirdToken_" + channelType, token).apply();
    }
}
