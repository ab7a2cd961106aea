/*
 * Routes /material/edit to MaterialEditActivity in group material, with the @Route default
 * priority and extras.
 */
package com.alibaba.android.arouter.routes;

import com.ai.fly.biz.material.edit.MaterialEditActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The route group "material", as ARouter's annotation processor writes it from the @Route classes.
 */
public class ARouter$$Group$$material implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // As TypeKind ordinals, bi_id is STRING (8) and pay is INT (3), so a URI query pay=1 is
        // parsed into an int extra.
        Map<String, Integer> params = new HashMap<>();
        params.put("bi_id", 8);
        params.put("pay", 3);
        atlas.put("/material/edit", RouteMeta.build(RouteType.ACTIVITY, MaterialEditActivity.class, "/material/edit", "material", params, -1, -2147483648));
    }
}
