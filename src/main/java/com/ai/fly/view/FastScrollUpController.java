/*
 * Shows or hides a back-to-top image from the list's scroll events, and scrolls the list to its
 * start when the image is tapped. The constructor wires both listeners, so no further setup call
 * is needed. Only the constructor's listeners and scrollToTop change the button's visibility.
 */
package com.ai.fly.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The button that takes a long list back to its top: it shows once the first visible position is
 * past showAfterPosition, and a tap scrolls the list to position 0.
 */
public class FastScrollUpController {
    private final RecyclerView recyclerView;
    private final ImageView button;
    private final int showAfterPosition;

    public FastScrollUpController(Fragment fragment, RecyclerView recyclerView, ImageView button, int showAfterPosition) {
        this.recyclerView = recyclerView;
        this.button = button;
        this.showAfterPosition = showAfterPosition;
        // Hidden until the first scroll event reports a position past the threshold.
        button.setVisibility(View.GONE);
        button.setOnClickListener(v -> scrollToTop());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateButton();
            }
        });
    }

    private void updateButton() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Under any other layout manager the button is never shown.
        if (lm instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            // Strictly greater than the threshold. With showAfterPosition 10, a first visible
            // position of 11 shows the button and 10 hides it. An empty list reports -1, which
            // hides it for any threshold of zero or more.
            button.setVisibility(first > showAfterPosition ? View.VISIBLE : View.GONE);
        }
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
        // Hides at once rather than waiting for the next scroll event.
        button.setVisibility(View.GONE);
    }
}
