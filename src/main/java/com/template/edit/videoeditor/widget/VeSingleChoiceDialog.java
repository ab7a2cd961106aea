/*
 * Shows a list of strings in a dialog as a vertical RecyclerView where one row at a time is
 * marked, and reports taps to a listener. Callers fill it through setItems or setSelection, which
 * write the dialog's own list and selection index. The adapter is only built in onCreate, so
 * before the dialog is shown those setters just store data, and show() then refreshes the rows.
 * Each bound row reads the current list and selection; a tap rewrites the selection, redraws all
 * rows and posts the listener callback.
 */
package com.template.edit.videoeditor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.template.edit.R;

import java.util.ArrayList;
import java.util.List;

public class VeSingleChoiceDialog extends Dialog {

    private RecyclerView mRecyclerView;
    private ChoiceAdapter mAdapter;
    /**
     * Index of the marked row. The default -1, also used by setItems(list), matches no position,
     * so no row is marked.
     */
    private int selection = -1;
    /**
     * Never reassigned: setItems clears and refills this same list, so the adapter and the
     * listener always see the one instance.
     */
    private List<String> itemList = new ArrayList<>();
    private OnItemChoiceListener listener;

    public VeSingleChoiceDialog(@NonNull Context context) {
        super(context, R.style.VESingleChoiceDialogStyle);
    }

    /**
     * These static accessors are how the inner adapter and its click handler read and write the
     * dialog's private state.
     */
    public static List<String> getItemList(VeSingleChoiceDialog dialog) {
        return dialog.itemList;
    }

    public static int getSelection(VeSingleChoiceDialog dialog) {
        return dialog.selection;
    }

    /**
     * Returns the value it stored, so the assignment can be used as an expression.
     */
    public static int assignSelection(VeSingleChoiceDialog dialog, int selection) {
        dialog.selection = selection;
        return selection;
    }

    public static OnItemChoiceListener getListener(VeSingleChoiceDialog dialog) {
        return dialog.listener;
    }

    /**
     * Redraws every row. Before onCreate has built the adapter this does nothing, which is why
     * show() calls it again after the window is up.
     */
    public final void refreshItems() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface OnItemChoiceListener {
        void onItemChoice(VeSingleChoiceDialog dialog, int index, List<String> itemList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_single_choice_dialog);
        mRecyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ChoiceAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    public class ChoiceAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        public Drawable checkedDrawable;
        public Drawable uncheckedDrawable;
        public LayoutInflater inflater;

        /**
         * Each drawable's bounds are set to its intrinsic size, and the null checks keep setBounds
         * from running when getDrawable yields nothing.
         */
        public ChoiceAdapter(@NonNull Context context) {
            inflater = LayoutInflater.from(context);
            checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ve_ic_checked);
            if (checkedDrawable != null) {
                checkedDrawable.setBounds(0, 0, checkedDrawable.getIntrinsicWidth(), checkedDrawable.getIntrinsicHeight());
            }
            uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ve_unchecked_shape);
            if (uncheckedDrawable != null) {
                uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getIntrinsicWidth(), uncheckedDrawable.getIntrinsicHeight());
            }
        }

        @Override
        @NonNull
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.ve_single_choice_dialog_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
            // Line breaks are removed before display, so an item "Slow" + newline + "motion" is
            // shown as "Slowmotion".
            String text = itemList.get(position).replaceAll("\n", "");
            ItemViewHolder.getTextView(holder).setText(text);
            // The activated state marks the chosen row. A selection outside 0..size-1, such as -1,
            // activates none.
            ItemViewHolder.getCheckBox(holder).setActivated(position == getSelection(VeSingleChoiceDialog.this));
            // The divider is hidden on the first row, so dividers appear only between rows.
            ItemViewHolder.getDivider(holder).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time becomes the selection. The full refresh
                    // is what clears the mark on the previously chosen row.
                    assignSelection(VeSingleChoiceDialog.this, position);
                    notifyDataSetChanged();
                    if (getListener(VeSingleChoiceDialog.this) != null) {
                        // The callback is posted to run after the current click handling finishes.
                        // The listener is read again inside run(), and it receives the dialog's
                        // own item list, not a copy.
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                OnItemChoiceListener choiceListener = getListener(VeSingleChoiceDialog.this);
                                choiceListener.onItemChoice(VeSingleChoiceDialog.this, position, getItemList(VeSingleChoiceDialog.this));
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return getItemList(VeSingleChoiceDialog.this).size();
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View checkBox;
        public View divider;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            checkBox = itemView.findViewById(R.id.checkbox);
            divider = itemView.findViewById(R.id.divider);
        }

        public static TextView getTextView(ItemViewHolder holder) {
            return holder.textView;
        }

        public static View getCheckBox(ItemViewHolder holder) {
            return holder.checkBox;
        }

        public static View getDivider(ItemViewHolder holder) {
            return holder.divider;
        }
    }

    /**
     * dialog lifecycle
     */
    @Override
    public void show() {
        // Any exception from showing the window is printed and swallowed. The first successful
        // super.show() runs onCreate, so the refresh that follows reaches a real adapter.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshItems();
    }

// ========================== setters =========================== //

    public void setItems(List<String> itemList) {
        setItems(itemList, -1);
    }

    public void setItems(List<String> itemList, int selection) {
        // A null or empty argument leaves the dialog with an empty list. Otherwise the elements
        // are copied in, so later adds or removes on the caller's list are not seen.
        this.itemList.clear();
        if (itemList != null && itemList.size() > 0) {
            this.itemList.addAll(itemList);
        }
        // The selection is not range-checked against the new list; for example, selection 5 with
        // three items marks no row.
        this.selection = selection;
        refreshItems();
    }

    public void setOnItemChoiceListener(OnItemChoiceListener listener) {
        this.listener = listener;
    }

    public void setSelection(int index) {
        this.selection = index;
        refreshItems();
    }

}
