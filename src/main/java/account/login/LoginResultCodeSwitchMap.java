/*
 * Holds one static int array indexed by AccountLoginResult.ResultCode ordinal and sized from
 * values(), so every code has a slot. SUCCESS maps to 1, CANCEL maps to 2, and every other code
 * keeps the default 0.
 */
package account.login;

import com.dralavo.overseaaccount.entity.AccountLoginResult;

public final class LoginResultCodeSwitchMap {
    public static final int[] $SwitchMap$com$gourd$overseaaccount$entity$AccountLoginResult$ResultCode = new int[AccountLoginResult.ResultCode.values().length];

    static {
        $SwitchMap$com$gourd$overseaaccount$entity$AccountLoginResult$ResultCode[AccountLoginResult.ResultCode.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$gourd$overseaaccount$entity$AccountLoginResult$ResultCode[AccountLoginResult.ResultCode.CANCEL.ordinal()] = 2;
    }
}
