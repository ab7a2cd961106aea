/*
 * Supplies a new TemplateServiceImpl each time an AxisProvider is asked for TemplateService.
 */
package com.dralavo.templatemaker;

import tv.athena.core.axis.AxisProvider;

public final class TemplateService$$AxisBinder implements AxisProvider<TemplateService> {

  @Override
  public TemplateService buildAxisPoint(Class<TemplateService> clazz) {
    return new TemplateServiceImpl();
  }
}
