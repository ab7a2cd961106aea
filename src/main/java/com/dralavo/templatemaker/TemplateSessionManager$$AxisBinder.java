/*
 * Returns a new TemplateSessionManager from each buildAxisPoint call; each manager keeps its own
 * session map.
 */
package com.dralavo.templatemaker;

import tv.athena.core.axis.AxisProvider;

public final class TemplateSessionManager$$AxisBinder implements AxisProvider<TemplateSessionManager> {

  @Override
  public TemplateSessionManager buildAxisPoint(Class<TemplateSessionManager> clazz) {
    return new TemplateSessionManager();
  }
}
