/*
 * Fills MaterialCategoryActivity's name and type from the launching Intent's extras under the keys
 * "name" and "type". It keeps the current field value when there are no extras or no such key.
 */
package com.ai.fly.material.home.category;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MaterialCategoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MaterialCategoryActivity substitute = (MaterialCategoryActivity)target;
    // This runs when the activity calls ARouter inject in initView.
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.type = substitute.getIntent().getExtras() == null ? substitute.type : substitute.getIntent().getExtras().getString("type", substitute.type);
  }
}
