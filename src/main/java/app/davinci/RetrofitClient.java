/*
 * Builds one shared Retrofit instance at class initialization, using Gson for JSON conversion. The
 * base URL follows the debug flag of the option in DavinciOptionHolder. With no option set, the
 * non-debug URL is used.
 */
package app.davinci;

import com.dralavo.davinci.DavinciOption;

import davinci.editor.option.DavinciOptionHolder;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit执行器，用于发起网络请求
 *
 */
public final class RetrofitClient {

    public static final Retrofit defaultRetrofit;

    public static final Retrofit getDefaultRetrofit() {
        return defaultRetrofit;
    }

    static {
        Retrofit.Builder builder = new Retrofit.Builder();

        // The option is read only once, so an option configured after this class loads does not
        // change the URL.
        DavinciOption option = DavinciOptionHolder.getOption();
        boolean debug = option != null && option.isDebug();

        builder.baseUrl(debug ? "http://test-bi2.example/" : "http://bi2.example/");
        // 指定数据解析器
        builder.addConverterFactory(GsonConverterFactory.create());

        Retrofit built = builder.build();
        Intrinsics.checkNotNullExpressionValue(built, "it.build()");
        Retrofit retrofit = built;

        Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder().let {\u2026/\u8bbe\u7f6e\u6570\u636e\u89e3\u6790\u5668\n    it.build()\n}");
        defaultRetrofit = retrofit;
    }
}
