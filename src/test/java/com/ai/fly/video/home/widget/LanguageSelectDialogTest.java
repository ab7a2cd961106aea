/*
 * Checks how LanguageSelectDialog decides what its confirm button hands to the listener. The list
 * is set before show. The preselection then comes from the saved language code, or from a default
 * when none is saved. When nothing matches, confirm does nothing until a row is tapped. Every pick
 * is collected in one list, so its size and order show how many confirms went through.
 */
package com.ai.fly.video.home.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.base.wup.VF.MultiLangBase;
import com.ai.fly.video.R;
import com.yy.mobile.util.pref.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectDialogTest {

    private static MultiLangBase lang(String code) {
        // Code, native name and English name all take the same string, so a row's text and its
        // code match.
        MultiLangBase base = new MultiLangBase();
        base.sLangCode = code;
        base.sLang = code;
        base.sLangEng = code;
        return base;
    }

    @Test
    public void confirmHandsOnTheSavedOrTappedLanguage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MultiLangBase> picked = new ArrayList<>();
        ArrayList<MultiLangBase> langs = new ArrayList<>();
        langs.add(lang("en"));
        langs.add(lang("Hindi"));
        langs.add(lang("id"));

        // With no code saved, "hindi" is preselected, matched without regard to case.
        LanguageSelectDialog dialog = new LanguageSelectDialog(activity);
        dialog.setListener(picked::add);
        dialog.setLanguageList(langs);
        dialog.show();
        dialog.findViewById(R.id.mBtnConfirmIv).performClick();
        // Confirm passes the preselected entry to the listener and also dismisses the dialog.
        assertEquals("Hindi", picked.get(0).sLangCode);
        assertFalse(dialog.isShowing());

        // Nothing matches "fr": confirm does nothing until a row is tapped.
        SharedPrefUtils.put(R.string.pre_key_language_code, "fr");
        LanguageSelectDialog second = new LanguageSelectDialog(activity);
        second.setListener(picked::add);
        second.setLanguageList(langs);
        second.show();
        TextView confirm = second.findViewById(R.id.mBtnConfirmIv);
        confirm.performClick();
        // Still one pick: the unmatched dialog's confirm sent nothing.
        assertEquals(1, picked.size());
        RecyclerView list = second.findViewById(R.id.mLanguageListRv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Layout creates the rows and idling runs any posted work, so child 2, the "id" row,
        // exists and reacts to the click.
        ShadowLooper.idleMainLooper();
        list.getChildAt(2).performClick();
        // Once a row is tapped, confirm is enabled and hands over that row's entry.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("id", picked.get(1).sLangCode);
    }
}
