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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0d\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\u0019\u0012\u0006\u0010?\u001a\u000204\u0012\b\b\u0002\u0010@\u001a\u00020\u001c\u00a2\u0006\u0004\bA\u0010BJ\u0019\u0010\u0005\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\n\u0010\u000bJ+\u0010\u0010\u001a\u00020\f2\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\r\u001a\u0004\u0018\u00010\f2\b\u0010\u000f\u001a\u0004\u0018\u00010\u000eH\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011J\r\u0010\u0013\u001a\u00020\u0012\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u001d\u0010\u0017\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u00022\u0006\u0010\u0016\u001a\u00020\u0004\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u0015\u0010\u0019\u001a\u00020\u00122\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0019\u0010\u001aJ\r\u0010\u001b\u001a\u00020\u0012\u00a2\u0006\u0004\b\u001b\u0010\u0014R\u0016\u0010\u001e\u001a\u00020\u001c8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u001dR6\u0010&\u001a\u0016\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020 \u0012\u0004\u0012\u00020\u001c\u0018\u00010\u001f8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0005\u0010!\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%RR\u0010/\u001a\u0016\u0012\u0004\u0012\u00020\u0004\u0018\u00010'j\n\u0012\u0004\u0012\u00020\u0004\u0018\u0001`(2\u001a\u0010)\u001a\u0016\u0012\u0004\u0012\u00020\u0004\u0018\u00010'j\n\u0012\u0004\u0012\u00020\u0004\u0018\u0001`(8\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0013\u0010*\u001a\u0004\b+\u0010,\"\u0004\b-\u0010.R\"\u00103\u001a\u00020\u00028\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b+\u00100\u001a\u0004\b1\u0010\u000b\"\u0004\b2\u0010\u001aR\u0016\u00107\u001a\u0002048\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b5\u00106R<\u0010>\u001a\u001c\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u001c\u0018\u0001088\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b9\u0010:\u001a\u0004\b9\u0010;\"\u0004\b<\u0010=\u00a8\u0006C", d2 = {"Lg/b/b/m/c/c0/b/a;",
        "Landroid/widget/BaseAdapter;", "", "position", "Lcom/ai/fly/material/home/bean/SearchHotWords;", "d",
        "(I)Lcom/ai/fly/material/home/bean/SearchHotWords;", "", "getItemId", "(I)J", "getCount", "()I",
        "Landroid/view/View;", "convertView", "Landroid/view/ViewGroup;", "parent", "getView",
        "(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", "Lm/w1;", "c", "()V", "index", "item", "b",
        "(ILcom/ai/fly/material/home/bean/SearchHotWords;)V", "i", "(I)V", "j", "", "Z", "mSupportDelete",
        "Lg/r/e/l/s$i;", "", "Lg/r/e/l/s$i;", "h", "()Lg/r/e/l/s$i;", "n", "(Lg/r/e/l/s$i;)V", "mWordsDeleteListener",
        "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "value", "Ljava/util/ArrayList;", "f",
        "()Ljava/util/ArrayList;", "l", "(Ljava/util/ArrayList;)V", "mSearchList", "I", "g", "m",
        "mSelectToDelPosition", "Landroid/content/Context;", "a", "Landroid/content/Context;", "mContext",
        "Lg/r/e/l/s$j;", "e", "Lg/r/e/l/s$j;", "()Lg/r/e/l/s$j;", "k", "(Lg/r/e/l/s$j;)V", "mItemClickListener",
        "context", "supportDelete", "<init>", "(Landroid/content/Context;Z)V", "material-home_biugoRelease"}, mv = {1,
        4, 2})
public final class SearchHotWordsAdapter extends BaseAdapter {
    public final Context mContext;
    public final boolean mSupportDelete;
    @Nullable
    public ArrayList<SearchHotWords> mSearchList;
    @Nullable
    public ScanCallback<SearchHotWordsAdapter, String, Boolean> mWordsDeleteListener;
    @Nullable
    public ItemClickCallback<SearchHotWordsAdapter, SearchHotWords, Integer, Boolean> mItemClickListener;
    public int mSelectToDelPosition;

    public SearchHotWordsAdapter(@NotNull Context context, boolean supportDelete) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.mContext = context;
        this.mSupportDelete = supportDelete;
        this.mSelectToDelPosition = -1;
    }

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
        if ((arrayList != null ? arrayList.size() : 0) > index) {
            ArrayList<SearchHotWords> arrayList2 = this.mSearchList;
            if (arrayList2 != null) {
                arrayList2.add(index, item);
            }
            notifyDataSetChanged();
        }
    }

    public final void clearDeleteSelection() {
        this.mSelectToDelPosition = -1;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    @Nullable
    public SearchHotWords getItem(int position) {
        SearchHotWords searchHotWords;
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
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
        return (arrayList == null || (searchHotWords = arrayList.get(position)) == null) ? 0 : (long) searchHotWords.id;
    }

    @Override // android.widget.Adapter
    @NotNull
    public View getView(final int position, @Nullable View convertView, @Nullable ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.search_hot_words_item_layout, (ViewGroup) null);
        } else {
            view = convertView;
        }
        TextView wordsTv = (TextView) view.findViewById(R.id.words_tv);
        final ImageView btnDelIv = (ImageView) view.findViewById(R.id.btn_delete_iv);
        ImageView btnExpandHandleIv = (ImageView) view.findViewById(R.id.btn_expand_handle_iv);
        ArrayList<SearchHotWords> arrayList = this.mSearchList;
        final SearchHotWords wordAtPosition = arrayList != null ? arrayList.get(position) : null;
        Intrinsics.checkNotNullExpressionValue(wordsTv, "wordsTv");
        wordsTv.setText(wordAtPosition != null ? wordAtPosition.keyword : null);
        if (position == this.mSelectToDelPosition) {
            Intrinsics.checkNotNullExpressionValue(btnDelIv, "btnDelIv");
            btnDelIv.setVisibility(0);
        } else {
            Intrinsics.checkNotNullExpressionValue(btnDelIv, "btnDelIv");
            btnDelIv.setVisibility(8);
        }
        if (wordAtPosition == null || wordAtPosition.type != 2) {
            wordsTv.setVisibility(0);
            Intrinsics.checkNotNullExpressionValue(btnExpandHandleIv, "btnExpandHandleIv");
            btnExpandHandleIv.setVisibility(8);
        } else {
            wordsTv.setVisibility(8);
            Intrinsics.checkNotNullExpressionValue(btnExpandHandleIv, "btnExpandHandleIv");
            btnExpandHandleIv.setVisibility(0);
        }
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
                it.setVisibility(8);
            }
        });
        // 处于删除选择状态时，点击普通词只取消选择
        View.OnClickListener itemClickHandler = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (SearchHotWordsAdapter.this.getMSelectToDelPosition() >= 0) {
                    if (wordAtPosition == null || wordAtPosition.type != 2) {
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
        wordsTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                if (supportsDelete(SearchHotWordsAdapter.this)) {
                    if (wordAtPosition != null && wordAtPosition.type == 0 && SearchHotWordsAdapter.this.getMSelectToDelPosition() < 0) {
                        SearchHotWordsAdapter.this.setMSelectToDelPosition(position);
                        Intrinsics.checkNotNullExpressionValue(btnDelIv, "btnDelIv");
                        btnDelIv.setVisibility(0);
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
            Iterator<SearchHotWords> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SearchHotWords searchHotWords = it.next();
                if (searchHotWords.type == 2) {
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
        this.mSearchList = value;
        notifyDataSetChanged();
    }

    public final void setMSelectToDelPosition(int position) {
        this.mSelectToDelPosition = position;
    }

    public final void setMWordsDeleteListener(@Nullable ScanCallback<SearchHotWordsAdapter, String, Boolean> scanCallback) {
        this.mWordsDeleteListener = scanCallback;
    }
}
