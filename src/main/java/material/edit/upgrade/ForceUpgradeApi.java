/*
 * Declares one Retrofit GET to the force-update check route, returning ForceUpgradeRsp wrapped in
 * i0.
 */
package material.edit.upgrade;

import com.ixlevia.edit.utils.froceupgrade.ForceUpgradeRsp;

import j.b.i0;

import retrofit2.http.GET;

import t.f.a.c_2;

public interface ForceUpgradeApi {

    @GET("/index.php?r=vfly/ckForceUpdate")
    @c_2
    i0<ForceUpgradeRsp> checkForceUpgrade();

}
