package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.bi.videoeditor.record.EffectRecordActivity;

import java.util.Map;

/**
 * The route group "MaterialCamera", as ARouter's annotation processor writes it from the @Route
 * classes: the recorder that takes an input_bean and answers its recode_data.
 */
public class ARouter$$Group$$MaterialCamera implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/MaterialCamera/record", RouteMeta.build(RouteType.ACTIVITY, EffectRecordActivity.class, "/MaterialCamera/record", "MaterialCamera", null, -1, -2147483648));
    }
}
