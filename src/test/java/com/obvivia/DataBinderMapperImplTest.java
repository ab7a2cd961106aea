/*
 * Walks the graph of data-binding mappers breadth-first, starting from the app's mapper and the
 * edit module's mapper. It follows collectDependencies, expands each class only once by name, and
 * finally compares the set of mapper classes reached. Each mapper must map BR id 0 to "_all",
 * return no binder for a framework layout and return 0 for a layout key it does not know.
 */
package com.obvivia;

import android.view.View;

import androidx.databinding.DataBinderMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void modulesGatherTheirDependenciesAndBindNoLayout() {
        Set<String> modules = new HashSet<>();
        Deque<DataBinderMapper> queue = new ArrayDeque<>(Arrays.asList(new DataBinderMapperImpl(),
                new com.template.edit.DataBinderMapperImpl()));
        View view = new View(RuntimeEnvironment.getApplication());
        while (!queue.isEmpty()) {
            DataBinderMapper mapper = queue.poll();
            // add returns false for a class already seen, so a dependency shared by several
            // modules is expanded only once and any loop in the graph ends.
            if (modules.add(mapper.getClass().getName())) {
                queue.addAll(mapper.collectDependencies());
                assertEquals("_all", mapper.convertBrIdToString(0));
                assertNull(mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1));
                assertEquals(0, mapper.getLayoutId("layout/simple_list_item_1_0"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("com.obvivia.DataBinderMapperImpl",
                "com.template.edit.DataBinderMapperImpl", "com.template.router.DataBinderMapperImpl",
                "com.template.share.DataBinderMapperImpl", "com.template.webview.DataBinderMapperImpl",
                "com.bi.baseapi.DataBinderMapperImpl", "com.bi.basesdk.DataBinderMapperImpl",
                "com.yy.mobile.framework.DataBinderMapperImpl",
                "androidx.databinding.library.baseAdapters.DataBinderMapperImpl")), modules);
        // Only the edit module's mapper is checked for BR id 1, which it maps to "viewModel".
        assertEquals("viewModel", new com.template.edit.DataBinderMapperImpl().convertBrIdToString(1));
    }
}
