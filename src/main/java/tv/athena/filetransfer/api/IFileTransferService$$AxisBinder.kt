/*
 * Binds IFileTransferService to its implementation: each buildAxisPoint call returns a new
 * FileTransferServiceImpl and ignores the class argument.
 */
package tv.athena.filetransfer.api

import impl.FileTransferServiceImpl

import tv.athena.core.axis.AxisProvider

class `IFileTransferService$$AxisBinder` : AxisProvider<IFileTransferService> {
    override fun buildAxisPoint(clz: Class<IFileTransferService>): IFileTransferService {
        return FileTransferServiceImpl()
    }
}
