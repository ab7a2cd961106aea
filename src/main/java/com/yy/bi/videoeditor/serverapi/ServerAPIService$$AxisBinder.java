package com.yy.bi.videoeditor.serverapi;

import com.ai.fly.biz.material.edit.localvideoedit.report.ServerApiRepositoryImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * The binder that the @ServiceRegister annotation of ServerApiRepositoryImpl stands for: Axis loads
 * it by name and hands out the editor's server API.
 */
public final class ServerAPIService$$AxisBinder implements AxisProvider<ServerAPIService> {
   @Override
   public ServerAPIService buildAxisPoint(Class<ServerAPIService> clazz) {
      return new ServerApiRepositoryImpl();
   }
}
