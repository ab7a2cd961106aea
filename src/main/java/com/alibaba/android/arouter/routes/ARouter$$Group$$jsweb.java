/*
 * Registers /jsweb/interweb for JsSupportWebActivity in group jsweb, with the default priority and
 * extras. When the route is opened from a URI, ARouter turns the listed query values into extras
 * of the kinds declared below.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dralavo.webview.JsSupportWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The route group "jsweb", as ARouter's annotation processor writes it from the @Route classes.
 */
public class ARouter$$Group$$jsweb implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Kinds are TypeKind ordinals: 8 is STRING, 0 is BOOLEAN and 3 is INT. For example, a
        // query full_screen=true becomes a boolean extra and return_refresh=1 becomes an int.
        Map<String, Integer> params = new HashMap<>();
        params.put("url", 8);
        params.put("webtitle", 8);
        params.put("web_page_back_style", 8);
        params.put("disableRefresh", 8);
        params.put("full_screen", 0);
        params.put("usefeedback", 0);
        params.put("usepagetitle", 0);
        params.put("hideNav", 0);
        params.put("isFromBindPhone", 0);
        params.put("return_refresh", 3);
        params.put("return_refresh_part", 3);
        params.put("webviewFeature", 3);
        atlas.put("/jsweb/interweb", RouteMeta.build(RouteType.ACTIVITY, JsSupportWebActivity.class, "/jsweb/interweb", "jsweb", params, -1, -2147483648));
    }
}
