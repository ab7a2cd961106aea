/*
 * Routes /web/interweb to CommonWebViewActivity in group web, with the @Route default priority and
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dralavo.webview.CommonWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The route group "web", as ARouter's annotation processor writes it from the @Route classes.
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Both extras are TypeKind STRING (8), so a URI's url and title query values pass on as
        // string extras. Other query keys do not become extras.
        Map<String, Integer> params = new HashMap<>();
        params.put("url", 8);
        params.put("title", 8);
        atlas.put("/web/interweb", RouteMeta.build(RouteType.ACTIVITY, CommonWebViewActivity.class, "/web/interweb", "web", params, -1, -2147483648));
    }
}
