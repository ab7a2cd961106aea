/*
 * Declares a single callback that receives a URL, an integer status and a non-null response, plus
 * an empty nested class.
 */
package app.transfer.http;

import org.jetbrains.annotations.NotNull;

public interface UploadCallback {
	void onResponse(@NotNull String url, int status, @NotNull Object response);

	public static final class DefaultImpls {
	}
}
