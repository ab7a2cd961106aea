package app.transfer.http;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J)\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\b\b\u0002\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u0001H&\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n",
        d2 = {"Lv/a/e/c/f/e;", "", "", "url", "", "status", "response", "Lm/w1;", "a", "(Ljava/lang/String;ILjava/lang/Object;)V", "filetransfer_release"},
        mv = {1, 4, 0})
public interface UploadCallback {
	void onResponse(@NotNull String url, int status, @NotNull Object response);

	@Metadata(d1 = {}, d2 = {}, mv = {1, 4, 0})
	public static final class DefaultImpls {
	}
}
