/*
 * Shows each TokenItem as a full-width TextView built in code, without a layout file. The list
 * passed in is held as given, so changes to it appear only after the caller notifies the adapter.
 * A row's click reads clickListener at tap time, so the listener may be set before or after
 * binding; with none set, a tap does nothing.
 */
package com.template.common.setting;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.common.debug.token.TokenClickListener;
import base.common.debug.token.TokenItem;

import java.util.List;

/**
 * The debug screen's push tokens, one row each ("channel: token"); a tap hands the row's token to
 * the click listener.
 */
public class TokenAdapter extends RecyclerView.Adapter<TokenAdapter.TokenHolder> {

    private final List<TokenItem> tokens;

    private TokenClickListener clickListener;

    public TokenAdapter(List<TokenItem> tokens) {
        this.tokens = tokens;
    }

    public void setClickListener(TokenClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public TokenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // RecyclerView.LayoutParams makes each row match the list's width.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TokenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TokenHolder holder, int position) {
        TokenItem item = tokens.get(position);
        ((TextView) holder.itemView).setText(item.getName() + ": " + item.getToken());
        // Set on every bind, so a recycled row reports the token of the item now bound to it.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onTokenClick(item.getToken());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tokens.size();
    }

    static class TokenHolder extends RecyclerView.ViewHolder {
        TokenHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
