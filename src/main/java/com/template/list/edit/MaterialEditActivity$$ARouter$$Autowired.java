/*
 * Copies route values from a MaterialEditActivity's launching Intent into its fields. The two
 * string extras are assigned directly, so a missing one becomes null; the two int extras default
 * to the field's current value.
 */
package com.template.list.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MaterialEditActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MaterialEditActivity substitute = (MaterialEditActivity)target;
    substitute.biId = substitute.getIntent().getStringExtra("bi_id");
    // A missing extra leaves the field unchanged instead of resetting it to zero.
    substitute.listPosition = substitute.getIntent().getIntExtra("position", substitute.listPosition);
    substitute.fromFlag = substitute.getIntent().getIntExtra("from", substitute.fromFlag);
    substitute.tabType = substitute.getIntent().getStringExtra("tabtype");
  }
}
