package com.ai.fly.biz.material.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills biId and payType from the Intent extras "bi_id" and "pay". A field keeps its current value
 * when the extra is absent.
 */
public class MaterialEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MaterialEditActivity substitute = (MaterialEditActivity)target;
    substitute.biId = substitute.getIntent().getExtras() == null ? substitute.biId : substitute.getIntent().getExtras().getString("bi_id", substitute.biId);
    substitute.payType = substitute.getIntent().getIntExtra("pay", substitute.payType);
  }
}
