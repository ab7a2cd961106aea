/*
 * Checks that a TmpBgCategory written to a Parcel and read back through CREATOR equals the
 * original, with its second argument null.
 */
package com.dralavo.templatemaker.bgcategory.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpBgCategoryTest {

    @Test
    public void categoryTravelsInAParcel() {
        Parcel parcel = Parcel.obtain();
        new TmpBgCategory("sky", null).writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        assertEquals(new TmpBgCategory("sky", null), TmpBgCategory.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
