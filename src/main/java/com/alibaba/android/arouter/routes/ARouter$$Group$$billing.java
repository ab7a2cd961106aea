package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.video.proxy.ui.SubcriptionActivity;

import java.util.Map;

/**
 * The route group "billing", as ARouter's annotation processor writes it from the @Route classes.
 */
public class ARouter$$Group$$billing implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/billing/subcription", RouteMeta.build(RouteType.ACTIVITY, SubcriptionActivity.class, "/billing/subcription", "billing", null, -1, -2147483648));
    }
}
