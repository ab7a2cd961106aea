/*
 * Base request whose prepare does nothing and which hands subclasses the shared MusicApi from
 * ApiProvider.
 */
package app.music.network;

import app.network.protocol.BaseRequest;

/**
 * 提供 MusicApi 的请求基类
 *
 * @param <Request>
 */
public abstract class BaseApiTask<Request> extends BaseRequest<Request> {

	@Override
	public void prepare() {
	}

    public MusicApi getApi() {
		return ApiProvider.getApi();
	}

}
