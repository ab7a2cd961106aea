/*
 * Supplies IMusicStoreCore to Axis: each buildAxisPoint call builds a new MusicStoreCoreImpl,
 * whatever class is passed.
 */
package com.template.list.music.service;

import app.music.service.MusicStoreCoreImpl;

import tv.athena.core.axis.AxisProvider;

public final class IMusicStoreCore$$AxisBinder implements AxisProvider<IMusicStoreCore> {
    @Override
    public IMusicStoreCore buildAxisPoint(Class<IMusicStoreCore> serviceClass) {
        return new MusicStoreCoreImpl();
    }
}
