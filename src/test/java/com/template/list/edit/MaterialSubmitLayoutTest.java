/*
 * Checks MaterialSubmitLayout's submit button across its states. In download and need-pay states
 * the label ignores setSubmitText; in submit state it shows its own text. The five-argument state
 * call shows a price with a struck display price and a subscript button only in need-pay state.
 * The tests also check that the submit and no-watermark views still forward clicks to their
 * listeners after updateSubmitLayout hides the submit view.
 */
package com.template.list.edit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.template.list.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MaterialSubmitLayoutTest {

    @Test
    public void submitTextShowsOnlyInSubmitStateAndClicksReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialSubmitLayout layout = new MaterialSubmitLayout(activity);
        TextView submitTv = layout.findViewById(R.id.submit_tv);

        // In download state the label is the fixed "Start making".
        layout.setSubmitBtnState(MaterialSubmitLayout.STATUS_DOWNLOAD, 0f);
        assertEquals("Start making", submitTv.getText().toString());
        // Setting empty submit text while in download state leaves the label as it was.
        layout.setSubmitText("");
        assertEquals("Start making", submitTv.getText().toString());
        layout.setSubmitBtnState(MaterialSubmitLayout.STATUS_SUBMIT, 0f);
        assertEquals("Make", submitTv.getText().toString());
        // In need-pay state setSubmitText("Go") does not replace the label either.
        layout.setSubmitBtnState(MaterialSubmitLayout.STATUS_NEED_PAY, 0f);
        layout.setSubmitText("Go");
        assertEquals("Make", submitTv.getText().toString());

        AtomicInteger submit = new AtomicInteger();
        AtomicInteger noWater = new AtomicInteger();
        layout.setSubmitClickListener(v -> submit.incrementAndGet());
        layout.setNoWaterListener(v -> noWater.incrementAndGet());
        // updateSubmitLayout(true) hides submit_view, yet both click targets below still reach
        // their listeners.
        layout.updateSubmitLayout(true);
        assertEquals(View.GONE, layout.findViewById(R.id.submit_view).getVisibility());
        layout.findViewById(R.id.submit_no_water_sub_tv).performClick();
        submitTv.performClick();
        assertEquals(1, noWater.get());
        assertEquals(1, submit.get());
    }

    @Test
    public void theEditPagesNeedPayStateShowsThePriceAndTheStruckDisplayPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialSubmitLayout layout = new MaterialSubmitLayout(activity);
        TextView delPrice = layout.findViewById(R.id.del_price);

        // The need-pay call puts the first price on the submit label and shows the second as the
        // struck price.
        layout.setSubmitBtnState(MaterialSubmitLayout.STATUS_NEED_PAY, "$0.99", "$2.99", 35f, true);
        assertEquals("$0.99", ((TextView) layout.findViewById(R.id.submit_tv)).getText().toString());
        assertEquals("$2.99", delPrice.getText().toString());
        assertEquals(View.VISIBLE, delPrice.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.subscript_btn).getVisibility());

        // Switching to submit state with the last flag false hides the struck price and the
        // subscript button.
        layout.setSubmitBtnState(MaterialSubmitLayout.STATUS_SUBMIT, "$0.99", "$2.99", 35f, false);
        assertEquals(View.GONE, delPrice.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.subscript_btn).getVisibility());
    }
}
