/*
 * Request variant that also accepts a progress listener and returns the request for chaining.
 */
package tv.athena.http.api

import tv.athena.http.api.callback.IProgressListener

interface IUpLoadRequest<T> : IRequest<T> {
    fun setProgressListener(progressListener: IProgressListener) : IRequest<T>
}
