package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dralavo.webview.JsSupportWebActivity;

import java.util.Map;

/**
 * The route group "jsweb", as ARouter's annotation processor writes it from the @Route classes.
 */
public class ARouter$$Group$$jsweb implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/jsweb/interweb", RouteMeta.build(RouteType.ACTIVITY, JsSupportWebActivity.class, "/jsweb/interweb", "jsweb", null, -1, -2147483648));
    }
}
