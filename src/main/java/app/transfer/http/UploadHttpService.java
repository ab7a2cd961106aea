package app.transfer.http;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import m.d0;

import app.base.http.request.FilePart;
import app.base.http.request.annotation.FileParts;
import app.base.http.request.annotation.FormParam;
import app.base.http.request.annotation.GetRequest;
import app.base.http.request.annotation.HeaderParam;
import app.base.http.request.annotation.PostRequest;
import app.base.http.request.annotation.UrlParam;

import tv.athena.http.api.IRequest;
import tv.athena.http.api.IUpLoadRequest;

@d0(
        d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u001f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\b\b\u0001\u0010\u0003\u001a\u00020\u0002H'\u00a2\u0006\u0004\b\u0006\u0010\u0007J)\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\b\u001a\u00020\u0002H'\u00a2\u0006\u0004\b\t\u0010\nJU\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00020\u00112\b\b\u0001\u0010\u0003\u001a\u00020\u00022\u000e\b\u0001\u0010\r\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2$\b\u0001\u0010\u0010\u001a\u001e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\u000ej\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u0002`\u000fH'\u00a2\u0006\u0004\b\u0012\u0010\u0013\u00a8\u0006\u0014",
        d2 = {
                "Lv/a/e/c/f/a;",
                "",
                "",
                "url",
                "Ltv/athena/http/api/IRequest;",
                "Ljava/io/InputStream;",
                "a",
                "(Ljava/lang/String;)Ltv/athena/http/api/IRequest;",
                "range",
                "b",
                "(Ljava/lang/String;Ljava/lang/String;)Ltv/athena/http/api/IRequest;",
                "",
                "Lv/a/g/j/a;",
                "file",
                "Ljava/util/HashMap;",
                "Lkotlin/collections/HashMap;",
                "map",
                "Ltv/athena/http/api/IUpLoadRequest;",
                "c",
                "(Ljava/lang/String;Ljava/util/List;Ljava/util/HashMap;)Ltv/athena/http/api/IUpLoadRequest;",
                "filetransfer_release"
        },
        mv = {1, 4, 0}
)
public interface UploadHttpService {
    @GetRequest
    @t.f.a.c_2
    IRequest<InputStream> download(@UrlParam @t.f.a.c_2 String url);

    @GetRequest
    @t.f.a.c_2
    IRequest<InputStream> downloadRange(@UrlParam @t.f.a.c_2 String url, @HeaderParam(key = "Range") @t.f.a.c_2 String range);

    @PostRequest
    @t.f.a.c_2
    IUpLoadRequest<String> upload(@UrlParam @t.f.a.c_2 String url, @FileParts @t.f.a.c_2 List<FilePart> file, @FormParam @t.f.a.c_2 HashMap<String, String> map);
}
