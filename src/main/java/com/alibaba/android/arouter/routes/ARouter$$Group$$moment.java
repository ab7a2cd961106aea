/*
 * Routes /moment/preview to VideoPreviewActivity in group moment, with the @Route default priority
 * and extras.
 */
package com.alibaba.android.arouter.routes;

import com.ai.fly.video.preview.VideoPreviewActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The route group "moment", as ARouter's annotation processor writes it from the @Route classes.
 */
public class ARouter$$Group$$moment implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Kind 4 is TypeKind LONG, so a URI query videoId=42 becomes the long extra 42 rather than
        // the string "42".
        Map<String, Integer> params = new HashMap<>();
        params.put("videoId", 4);
        atlas.put("/moment/preview", RouteMeta.build(RouteType.ACTIVITY, VideoPreviewActivity.class, "/moment/preview", "moment", params, -1, -2147483648));
    }
}
