package app.material.edit.service;

import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.bean.WaterResult;
import com.ai.fly.material.edit.WaterService;
import com.ixlevia.edit.R;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;

import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaterServiceImplTest {

    @Test
    public void savedWatermarkIsRestoredAndAnEmptyAnswerChangesNothing() {
        SharedPrefUtils.put(R.string.pre_key_cur_water_result, "{\"name\":\"w\",\"url\":\"u\",\"md5\":\"ab12\"}");
        Axis.Companion.destroyService(WaterService.class);
        WaterService service = Axis.Companion.getService(WaterService.class);
        assertTrue(service instanceof WaterServiceImpl);
        assertEquals("ab12", service.getCurWaterResult().md5);

        RestResponse<WaterResult> empty = new RestResponse<>();
        empty.code = -1;
        assertNull(Observable.wrap(((WaterServiceImpl) service).downloadWaterUpdate(empty)).blockingFirst(null));
        assertEquals("ab12", service.getCurWaterResult().md5);
    }
}
