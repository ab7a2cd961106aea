/*
 * Supplies the axis lookup with its IFileTransferService implementation by building a fresh
 * PlayerAbnormalOperation on each request.
 */
package tv.athena.filetransfer.api;

import tv.athena.core.axis.AxisProvider;

import app.athena.transfer.upload.PlayerAbnormalOperation;

public final class IFileTransferService$$AxisBinder implements AxisProvider<IFileTransferService> {
    @Override
    public IFileTransferService buildAxisPoint(Class<IFileTransferService> curModule) {
        // The requested class argument is ignored.
        return new PlayerAbnormalOperation();
    }
}
