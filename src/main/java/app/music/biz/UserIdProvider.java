/*
 * Supplies the UserId that identifies requests, under the token key "tId", by reading login and
 * device details from services looked up through Axis each time an id is created.
 */
package app.music.biz;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.ZCOMM.UserId;
import com.ai.fly.login.LoginService;

import app.core.wup.AbstractIdProvider;

import tv.athena.core.axis.Axis;

public class UserIdProvider extends AbstractIdProvider<UserId> {

    @Override
    public String getTokenKey() {
        return "tId";
    }

    @Override
    public UserId createUserId() {
        LoginService loginService = Axis.Companion.getService(LoginService.class);
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        UserId id = new UserId();
        id.iAppId = 12;
        // App id 12 is always set; uid, guid, UA and country are filled only when both services
        // resolve, and otherwise stay at their UserId defaults.
        if (loginService != null && commonService != null) {
            id.lUid = loginService.getUid();
            id.sGuid = commonService.getGuid();
            id.sVersion = commonService.getUA();
            id.sCountry = commonService.getCountry();
        }
        return id;
    }
}
