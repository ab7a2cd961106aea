/*
 * Copies the "url" and "title" intent extras into the activity's originUrl and title fields.
 */
package com.dralavo.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonWebViewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommonWebViewActivity substitute = (CommonWebViewActivity)target;
        // When extras are null, or the key is absent, the field keeps its current value because it
        // is passed as the default.
        substitute.originUrl = substitute.getIntent().getExtras() == null ? substitute.originUrl : substitute.getIntent().getExtras().getString("url", substitute.originUrl);
        substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    }
}
