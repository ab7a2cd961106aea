/*
 * Checks that cancelDownload on TmpBgCollectionViewModel acts only while the load status is
 * loading. The test drives that status by setting its LiveData directly rather than running a
 * download.
 */
package com.dralavo.templatemaker.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dralavo.templatemaker.bean.ComponentResLoadStatus;
import com.dralavo.templatemaker.bean.TmpBgVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class TmpBgCollectionViewModelTest {

    @Test
    public void onlyALoadingDownloadIsCancelled() {
        TmpBgCollectionViewModel viewModel =
                new TmpBgCollectionViewModel(RuntimeEnvironment.getApplication());
        Pair<TmpBgVideo, Object> bean = new Pair<>(new TmpBgVideo(), null);

        viewModel.setTaskId("task");
        // With a success status, cancelling must leave that same status object in place, and the
        // current task is the bean carried by the success.
        ComponentResLoadStatus done = ComponentResLoadStatus.success(bean);
        viewModel.getResLoadStatus().setValue(done);
        assertFalse(viewModel.isLoading());
        viewModel.cancelDownload();
        assertSame(done, viewModel.getResLoadStatus().getValue());
        assertSame(bean, viewModel.getCurrentTask());

        // A loading status at 0.5 makes isLoading true and leaves no current task; cancelling then
        // replaces the status with one whose status is 4.
        viewModel.getResLoadStatus().setValue(ComponentResLoadStatus.loading(0.5f));
        assertTrue(viewModel.isLoading());
        assertNull(viewModel.getCurrentTask());
        viewModel.cancelDownload();
        assertEquals(4, viewModel.getResLoadStatus().getValue().status);
    }
}
