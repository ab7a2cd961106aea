/*
 * Backs an Android list of search keywords. Each row shows a keyword, or an expand icon for an
 * ExpandHandle entry. When delete is supported, long-pressing a Search word starts a one-row
 * delete selection held in mSelectToDelPosition, where -1 means none. That row's delete button
 * removes the word and reports the keyword to mWordsDeleteListener. Taps go to mItemClickListener,
 * except that while a selection is active, tapping a non-handle row only clears it. The list may
 * be null, in which case the adapter reports zero rows.
 */
package material.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.fly.material.home.R;
import com.ai.fly.material.home.bean.SearchHotWords;

import app.common.callback.CacheCallbacks.ItemClickCallback;
import app.common.callback.CacheCallbacks.ScanCallback;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchHotWordsAdapter extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    public final Context mContext;
    /**
     * Fixed at construction; when it is false, a long-press never starts a delete selection.
     */
    public final boolean mSupportDelete;
    @Nullable
    public ArrayList<SearchHotWords> mSearchList;
    @Nullable
    public ScanCallback<SearchHotWordsAdapter, String, Boolean> mWordsDeleteListener;
    @Nullable
    public ItemClickCallback<SearchHotWordsAdapter, SearchHotWords, Integer, Boolean> mItemClickListener;
    /**
     * The row whose delete button is shown, or -1 for none. Long-press sets it only while it is
     * negative.
     */
    public int mSelectToDelPosition;

    public SearchHotWordsAdapter(@NotNull Context context, boolean supportDelete) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.mContext = context;
        this.mSupportDelete = supportDelete;
        this.mSelectToDelPosition = -1;
    }

    /**
     * When bit 2 of mask is set, supportDelete is ignored and false is used, so mask 2 with true
     * still gives an adapter without delete.
     */
    public SearchHotWordsAdapter(Context context, boolean supportDelete, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? false : supportDelete);
    }

    public static final boolean supportsDelete(SearchHotWordsAdapter adapter) {
        return adapter.mSupportDelete;
    }

    /**
     * 仅当index在列表范围内时插入
     */
    public final void insertItem(int index, @NotNull SearchHotWords item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        // The strict comparison rejects an index equal to size, so appends are refused. A null
        // list counts as size 0, so nothing is inserted. With three items, only indexes 0 to 2 are
        // accepted.
        if ((arrayList != null ? arrayList.size() : 0) > index) {
            ArrayList<SearchHotWords> arrayList2 = this.mSearchList;
            if (arrayList2 != null) {
                arrayList2.add(index, item);
            }
            notifyDataSetChanged();
        }
    }

    public final void clearDeleteSelection() {
        // Resetting to -1 and redrawing rebinds every row, which hides any delete button that was
        // showing.
        this.mSelectToDelPosition = -1;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    @Nullable
    public SearchHotWords getItem(int position) {
        SearchHotWords searchHotWords;
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        // Returns null for a null list or a null element; an out-of-range position still throws
        // from ArrayList.get.
        return (arrayList == null || (searchHotWords = arrayList.get(position)) == null) ? null : searchHotWords;
    }

    @Nullable
    public final ItemClickCallback<SearchHotWordsAdapter, SearchHotWords, Integer, Boolean> getMItemClickListener() {
        return this.mItemClickListener;
    }

    @Nullable
    public final ArrayList<SearchHotWords> getMSearchList() {
        return this.mSearchList;
    }

    public final int getMSelectToDelPosition() {
        return this.mSelectToDelPosition;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        SearchHotWords searchHotWords;
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        // Uses the item's id widened to long, or 0 when the list or the element is null.
        return (arrayList == null || (searchHotWords = arrayList.get(position)) == null) ? 0 : (long) searchHotWords.id;
    }

    @Override // android.widget.Adapter
    @NotNull
    public View getView(final int position, @Nullable View convertView, @Nullable ViewGroup parent) {
        View view;
        // Recycled rows are reused as they are. New rows are inflated with no parent, so the
        // root's layout parameters from XML are not applied.
        if (convertView == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.search_hot_words_item_layout, (ViewGroup) null);
        } else {
            view = convertView;
        }
        TextView wordsTv = (TextView) view.findViewById(R.id.words_tv);
        final ImageView btnDelIv = (ImageView) view.findViewById(R.id.btn_delete_iv);
        ImageView btnExpandHandleIv = (ImageView) view.findViewById(R.id.btn_expand_handle_iv);
        // The listeners below capture this item and position. They are replaced on every bind, so
        // a recycled view never acts on its earlier row.
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        final SearchHotWords wordAtPosition = arrayList != null ? arrayList.get(position) : null;
        Intrinsics.checkNotNullExpressionValue(wordsTv, "wordsTv");
        wordsTv.setText(wordAtPosition != null ? wordAtPosition.keyword : null);
        // Both branches set visibility, because a recycled view may still show the delete button
        // of another row.
        if (position == this.mSelectToDelPosition) {
            Intrinsics.checkNotNullExpressionValue(btnDelIv, "btnDelIv");
            btnDelIv.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.checkNotNullExpressionValue(btnDelIv, "btnDelIv");
            btnDelIv.setVisibility(View.GONE);
        }
        // ExpandHandle rows show the icon instead of the text; a null item is drawn as an ordinary
        // word with no text.
        if (wordAtPosition == null || wordAtPosition.type != SearchHotWords.EType.ExpandHandle) {
            wordsTv.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(btnExpandHandleIv, "btnExpandHandleIv");
            btnExpandHandleIv.setVisibility(View.GONE);
        } else {
            wordsTv.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(btnExpandHandleIv, "btnExpandHandleIv");
            btnExpandHandleIv.setVisibility(View.VISIBLE);
        }
        // Removes the row at the captured position and reports the keyword only when it is
        // non-null. It then clears the selection, and that redraw shows the removal. The clicked
        // button is hidden last.
        btnDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ArrayList<SearchHotWords> list = SearchHotWordsAdapter.this.getMSearchList();
                if (list != null) {
                    list.remove(position);
                }
                if ((wordAtPosition != null ? wordAtPosition.keyword : null) != null) {
                    ScanCallback<SearchHotWordsAdapter, String, Boolean> listener = SearchHotWordsAdapter.this.getMWordsDeleteListener();
                    if (listener != null) {
                        listener.invoke(SearchHotWordsAdapter.this, wordAtPosition != null ? wordAtPosition.keyword : null);
                    }
                }
                SearchHotWordsAdapter.this.clearDeleteSelection();
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.setVisibility(View.GONE);
            }
        });
        // 处于删除选择状态时，点击普通词只取消选择
        View.OnClickListener itemClickHandler = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // While any row is selected, a tap on a non-handle row or a null item only clears
                // the selection; taps on the expand handle still reach the listener.
                if (SearchHotWordsAdapter.this.getMSelectToDelPosition() >= 0) {
                    if (wordAtPosition == null || wordAtPosition.type != SearchHotWords.EType.ExpandHandle) {
                        SearchHotWordsAdapter.this.clearDeleteSelection();
                        return;
                    }
                }
                ItemClickCallback<SearchHotWordsAdapter, SearchHotWords, Integer, Boolean> listener = SearchHotWordsAdapter.this.getMItemClickListener();
                if (listener != null) {
                    listener.invoke(SearchHotWordsAdapter.this, wordAtPosition, position);
                }
            }
        };
        btnExpandHandleIv.setOnClickListener(itemClickHandler);
        wordsTv.setOnClickListener(itemClickHandler);
        // Always returns true, which consumes the long press so no click follows. A selection
        // starts only when delete is supported, the item is a Search word and no row is already
        // selected. The button is then shown directly, without a full redraw.
        wordsTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                if (supportsDelete(SearchHotWordsAdapter.this)) {
                    if (wordAtPosition != null && wordAtPosition.type == SearchHotWords.EType.Search && SearchHotWordsAdapter.this.getMSelectToDelPosition() < 0) {
                        SearchHotWordsAdapter.this.setMSelectToDelPosition(position);
                        Intrinsics.checkNotNullExpressionValue(btnDelIv, "btnDelIv");
                        btnDelIv.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        Intrinsics.checkNotNullExpressionValue(view, "itemLayout");
        return view;
    }

    @Nullable
    public final ScanCallback<SearchHotWordsAdapter, String, Boolean> getMWordsDeleteListener() {
        return this.mWordsDeleteListener;
    }

    /**
     * ArrayList.remove throws for an out-of-range position; the redraw happens even when the list
     * is null.
     */
    public final void removeItem(int position) {
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        if (arrayList != null) {
            arrayList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除第一个type为2（展开按钮）的词
     */
    public final void removeExpandHandle() {
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        if (arrayList != null) {
            Intrinsics.checkNotNull(arrayList);
            // Stops at the first match. Breaking right after the removal matters, because
            // advancing this iterator after a direct list removal throws
            // ConcurrentModificationException. No redraw happens here, so the row disappears only
            // on a later notifyDataSetChanged.
            Iterator<SearchHotWords> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SearchHotWords searchHotWords = it.next();
                if (searchHotWords.type == SearchHotWords.EType.ExpandHandle) {
                    ArrayList<SearchHotWords> arrayList2 = this.mSearchList;
                    if (arrayList2 != null) {
                        arrayList2.remove(searchHotWords);
                    }
                    break;
                }
            }
        }
    }

    public final void setMItemClickListener(@Nullable ItemClickCallback<SearchHotWordsAdapter, SearchHotWords, Integer, Boolean> itemClickCallback) {
        this.mItemClickListener = itemClickCallback;
    }

    public final void setMSearchList(@Nullable ArrayList<SearchHotWords> value) {
        // Stores the caller's list itself, not a copy, and then redraws.
        this.mSearchList = value;
        notifyDataSetChanged();
    }

    public final void setMSelectToDelPosition(int position) {
        // Does not redraw; the long-press listener shows the delete button itself after calling
        // this.
        this.mSelectToDelPosition = position;
    }

    public final void setMWordsDeleteListener(@Nullable ScanCallback<SearchHotWordsAdapter, String, Boolean> scanCallback) {
        this.mWordsDeleteListener = scanCallback;
    }
}
