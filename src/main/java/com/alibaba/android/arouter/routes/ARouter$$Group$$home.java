/*
 * Tells ARouter that the path /home/category opens MaterialCategoryActivity in group home. The
 * priority (-1) and extras (Integer.MIN_VALUE) are the @Route defaults.
 */
package com.alibaba.android.arouter.routes;

import com.ai.fly.material.home.category.MaterialCategoryActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The route group "home", as ARouter's annotation processor writes it from the @Route classes.
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Extra kinds are TypeKind ordinals, and 8 is STRING, so name and type arrive from a route
        // URI as string extras.
        Map<String, Integer> params = new HashMap<>();
        params.put("name", 8);
        params.put("type", 8);
        atlas.put("/home/category", RouteMeta.build(RouteType.ACTIVITY, MaterialCategoryActivity.class, "/home/category", "home", params, -1, -2147483648));
    }
}
