package net.jalvovia.config;

import android.content.Context;

import com.bi.basesdk.EnvUriSetting;
import com.template.common.network.http.HttpMaster;
import com.template.common.network.http.HttpMasterV2;
import com.template.common.network.http.HttpMasterV3;

import app.startup.init.StartupTask;

import m.d0;
import m.n2.v.f0;

import t.f.a.c_2;

@d0(d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0007¢\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016¢\u0006\u0004\b\u0005\u0010\u0006¨\u0006\t"}, d2 = {"Lg/e0/a/m/h;", "Lg/e0/a/l/d/g/c;", "Landroid/content/Context;", "context", "Lm/w1;", "b", "(Landroid/content/Context;)V", "<init>", "()V", "common_appRelease"}, k = 1, mv = {1, 4, 2})
public final class NetworkConfigTask extends StartupTask {

    @Override
    public void init(@c_2 Context context) {
        f0.e(context, "context");
        OkHttpInitializer.initAll(context);
        HttpMaster.INSTANCE.setTest(EnvUriSetting.isTest());
        HttpMaster.INSTANCE.init("https://service.example", "https://service-staging.example");
        HttpMasterV2.INSTANCE.setTest(EnvUriSetting.isTest());
        HttpMasterV2.INSTANCE.init("https://content.example", "https://content-staging.example",
                "https://content-preview.example");
        HttpMasterV3.INSTANCE.setTest(EnvUriSetting.isTest());
        HttpMasterV3.INSTANCE.init("https://gateway.example", "https://gateway-staging.example");
    }
}
