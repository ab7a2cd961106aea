package com.template.list.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import platform.core.log.api.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.template.edit.videoeditor.component.BaseLinkFragment;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.xml.CommonUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.template.list.music.model.DataPage;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 收藏列表
 */
@Metadata(
   d1 = "\0l\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 -2\u00020\u0001:\u0001-B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0013\u001a\u00020\u0014H\u0016J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0016H\u0002J\b\u0010\u0018\u001a\u00020\u0016H\u0002J\b\u0010\u0019\u001a\u00020\u0016H\u0002J&\u0010\u001a\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u001b\u001a\u00020\u001c2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001e2\b\u0010\u001f\u001a\u0004\u0018\u00010 H\u0016J\b\u0010!\u001a\u00020\u0016H\u0016J\u0010\u0010\"\u001a\u00020\u00162\u0006\u0010#\u001a\u00020$H\u0016J\u001a\u0010%\u001a\u00020\u00162\u0006\u0010&\u001a\u00020\u00062\b\u0010\u001f\u001a\u0004\u0018\u00010 H\u0016J\b\u0010'\u001a\u00020\u0016H\u0002J\b\u0010(\u001a\u00020\u0016H\u0002J\b\u0010)\u001a\u00020\u0016H\u0002J\u0010\u0010*\u001a\u00020\u00162\u0006\u0010+\u001a\u00020,H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006.",
   d2 = {"Lcom/template/list/music/ui/MusicCollectionFragment;", "Lcom/template/edit/videoeditor/component/BaseLinkFragment;", "()V", "mAdapter", "Lcom/template/list/music/ui/MusicStoreInfoNewAdapter;", "mNoLoginLayout", "Landroid/view/View;", "mRecyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "mRefreshLayout", "Lcom/scwang/smartrefresh/layout/SmartRefreshLayout;", "mStatusContainer", "mStatusImg", "Landroid/widget/ImageView;", "mStatusNoVideoImg", "mStatusTv", "Landroid/widget/TextView;", "mViewModel", "Lcom/template/list/music/ui/MusicCollectionViewModel;", "getLoadListener", "Landroid/view/View$OnClickListener;", "hideStatus", "", "initLiveData", "loadData", "loadMoreData", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onSelected", "position", "", "onViewCreated", "view", "showDataReload", "showEmptyData", "showLoginStatus", "tryStopAllMusic", "event", "Lcom/template/list/music/event/IMusicStoreClient_resetMusicPlayState_EventArgs;", "Companion", "template_list_release"},
   mv = {1, 1, 16}
)
public final class MusicCollectionFragment extends BaseLinkFragment {
   public TextView statusTv;
   public RecyclerView recyclerView;
   public ImageView statusImg;
   public ImageView statusNoVideoImg;
   public View noLoginLayout;
   public View loginTipView;
   public SmartRefreshLayout refreshLayout;
   public MusicCollectionViewModel viewModel;
   public MusicStoreInfoNewAdapter adapter;
   public HashMap findViewByIdCache;

   static {
      new MusicCollectionFragment.Companion((DefaultConstructorMarker)null);
   }

   @Override
   @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      View view = inflater.inflate(com.template.list.R.layout.fragment_music_collect, container, false);
      this.adapter = new MusicStoreInfoNewAdapter(this.getContext());
      MusicStoreInfoNewAdapter musicAdapter = this.adapter;
      if(musicAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      musicAdapter.setItemClickListener((MusicStoreInfoNewAdapter.ItemClickListener)(new MusicStoreInfoNewAdapter.ItemClickListener() {
         @Override
         public final void onItemClick(MusicStoreInfoData it) {
            if(CommonUtils.isFastClick(300L)) {
               Logger.log("MusicCollectionFragment", "连续点击return");
            } else if(MusicCollectionFragment.this.isLoggedIn()) {
               if(it.isCollected() && it.isPlaying()) {
                  IMusicStoreCore musicStoreCore = (IMusicStoreCore)Axis.Companion.getService(IMusicStoreCore.class);
                  if(musicStoreCore != null) {
                     musicStoreCore.stopMusic();
                  }
               }

               MusicCollectionViewModel collectionViewModel = MusicCollectionFragment.access$getViewModel$p(MusicCollectionFragment.this);
               if(collectionViewModel != null) {
                  collectionViewModel.collect(it.id, !it.isCollected());
               }
            }

         }
      }));
      MusicStoreInfoNewAdapter sourceAdapter = this.adapter;
      if(sourceAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      sourceAdapter.setSourceFrom("3");
      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      MusicStoreInfoNewAdapter musicAdapter = this.adapter;
      if(musicAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      musicAdapter.onDestroy();
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.noLoginLayout = view.findViewById(com.template.list.R.id.status_container);
      this.statusImg = (ImageView)view.findViewById(com.template.list.R.id.status_img);
      this.statusNoVideoImg = (ImageView)view.findViewById(com.template.list.R.id.status_novideo);
      this.loginTipView = view.findViewById(com.template.list.R.id.txt_login);
      this.statusTv = (TextView)view.findViewById(com.template.list.R.id.status_tv);
      ImageView retryImg = this.statusImg;
      if(retryImg != null) {
         retryImg.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               SmartRefreshLayout layout = MusicCollectionFragment.this.refreshLayout;
               if(layout == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
               }

               layout.autoRefresh();
            }
         }));
      }

      View recyclerViewFound = view.findViewById(com.template.list.R.id.recycler_view);
      RecyclerView list = (RecyclerView)recyclerViewFound;
      MusicStoreInfoNewAdapter listAdapter = this.adapter;
      if(listAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      list.setAdapter(((RecyclerView.Adapter)listAdapter));
      list.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(list.getContext(), 1, false)));
      Intrinsics.checkExpressionValueIsNotNull(recyclerViewFound, "view.findViewById<androi…ERTICAL, false)\n        }");
      this.recyclerView = list;
      View refreshFound = view.findViewById(com.template.list.R.id.smart_refresh_layout);
      SmartRefreshLayout refresh = (SmartRefreshLayout)refreshFound;
      refresh.setEnableAutoLoadmore(true);
      refresh.setEnableRefresh(true);
      refresh.setOnRefreshListener((OnRefreshListener)(new OnRefreshListener() {
         @Override
         public final void onRefresh(RefreshLayout it) {
            MusicCollectionFragment.access$loadData(MusicCollectionFragment.this);
         }
      }));
      refresh.setOnLoadmoreListener((OnLoadmoreListener)(new OnLoadmoreListener() {
         @Override
         public final void onLoadmore(RefreshLayout it) {
            MusicCollectionFragment.access$loadMoreData(MusicCollectionFragment.this);
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(refreshFound, "view.findViewById<SmartR\u2026)\n            }\n        }");
      this.refreshLayout = refresh;
      this.initLiveData();
      SmartRefreshLayout layout = this.refreshLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
      }

      layout.finishRefresh();
      layout = this.refreshLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
      }

      layout.finishLoadmore();
      if(!this.isLoggedIn()) {
         this.showLoginStatus();
      } else {
         layout.autoRefresh();
      }
   }

   public final void loadData() {
      if(!this.isLoggedIn()) {
         SmartRefreshLayout layout = this.refreshLayout;
         if(layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
         }

         layout.finishRefresh();
         layout = this.refreshLayout;
         if(layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
         }

         layout.finishLoadmore();
      } else {
         MusicCollectionViewModel collectionViewModel = this.viewModel;
         if(collectionViewModel != null) {
            collectionViewModel.mLastCursor = "";
            collectionViewModel.getFavoriteListRemote();
         }

         SmartRefreshLayout layout = this.refreshLayout;
         if(layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
         }

         layout.finishRefresh();
         layout = this.refreshLayout;
         if(layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
         }

         layout.finishLoadmore();
      }
   }

   public final void loadMoreData() {
      if(!this.isLoggedIn()) {
         SmartRefreshLayout layout = this.refreshLayout;
         if(layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
         }

         layout.finishLoadmore();
      } else {
         MusicCollectionViewModel collectionViewModel = this.viewModel;
         if(collectionViewModel != null) {
            collectionViewModel.getMoreFavoriteList();
         }

      }
   }

   public final void showLoginStatus() {
      View container = this.noLoginLayout;
      if(container != null) {
         container.setVisibility(0);
      }

      ImageView retryImg = this.statusImg;
      if(retryImg != null) {
         retryImg.setVisibility(8);
      }

      ImageView noVideoImg = this.statusNoVideoImg;
      if(noVideoImg != null) {
         noVideoImg.setVisibility(0);
      }

      ImageView noVideoImage = this.statusNoVideoImg;
      if(noVideoImage != null) {
         noVideoImage.setImageResource(com.template.list.R.drawable.bg_null_music);
      }

      TextView tipText = this.statusTv;
      if(tipText != null) {
         tipText.setText(com.template.list.R.string.musicstore_login_tips);
      }

      View loginTip = this.loginTipView;
      if(loginTip != null) {
         loginTip.setVisibility(0);
      }

      MusicStoreInfoNewAdapter musicAdapter = this.adapter;
      if(musicAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      musicAdapter.clearMusicList();
   }

   public final void showEmptyData() {
      if(this.isAdded()) {
         View container = this.noLoginLayout;
         if(container != null) {
            container.setVisibility(0);
         }

         ImageView retryImg = this.statusImg;
         if(retryImg != null) {
            retryImg.setVisibility(8);
         }

         ImageView noVideoImg = this.statusNoVideoImg;
         if(noVideoImg != null) {
            noVideoImg.setVisibility(0);
         }

         ImageView noVideoImage = this.statusNoVideoImg;
         if(noVideoImage != null) {
            noVideoImage.setImageResource(com.template.list.R.drawable.bg_null_music);
         }

         TextView tipText = this.statusTv;
         if(tipText != null) {
            tipText.setText(com.template.list.R.string.music_no_collect);
         }

         View loginTip = this.loginTipView;
         if(loginTip != null) {
            loginTip.setVisibility(8);
         }

      }
   }

   public final void showDataReload() {
      if(this.isAdded()) {
         View container = this.noLoginLayout;
         if(container != null) {
            container.setVisibility(0);
         }

         ImageView retryImg = this.statusImg;
         if(retryImg != null) {
            retryImg.setVisibility(0);
         }

         ImageView noVideoImg = this.statusNoVideoImg;
         if(noVideoImg != null) {
            noVideoImg.setVisibility(0);
         }

         ImageView noVideoImage = this.statusNoVideoImg;
         if(noVideoImage != null) {
            noVideoImage.setImageResource(com.template.list.R.drawable.bg_netfail_music);
         }

         TextView tipText = this.statusTv;
         if(tipText != null) {
            tipText.setText(com.template.list.R.string.str_load_fail_and_retry);
         }

         View loginTip = this.loginTipView;
         if(loginTip != null) {
            loginTip.setVisibility(8);
         }

         MusicStoreInfoNewAdapter musicAdapter = this.adapter;
         if(musicAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
         }

         musicAdapter.clearMusicList();
      }
   }

   @Override
   @NotNull
    public android.view.View.OnClickListener getLoadListener() {
      return (android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SmartRefreshLayout layout = MusicCollectionFragment.this.refreshLayout;
            if(layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
            }

            layout.autoRefresh();
         }
      });
   }

   @Override
   public void hideStatus() {
      super.hideStatus();
      View container = this.noLoginLayout;
      if(container != null) {
         container.setVisibility(8);
      }

   }

   @MessageBinding
   public final void tryStopAllMusic(@NotNull IMusicStoreClient_resetMusicPlayState_EventArgs event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      if(this.isAdded()) {
         if(event.getMusicId() == 0L && event.getPlayState() == IMusicStoreClient.PlayState.NORMAL) {
            MusicStoreInfoNewAdapter musicAdapter = this.adapter;
            if(musicAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            musicAdapter.resetPlayStates();
         }

      }
   }

   public final void initLiveData() {
      this.viewModel = (MusicCollectionViewModel)ViewModelProviders.of(this).get(MusicCollectionViewModel.class);
      MusicCollectionViewModel currentViewModel = this.viewModel;
      if(currentViewModel == null) {
         Intrinsics.throwNpe();
      }

      currentViewModel.getDataPageLiveData().observe(this, (Observer<DataPage>)(new Observer<DataPage>() {
         @Override
         public final void onChanged(@Nullable DataPage it) {
            MusicCollectionFragment.this.hideStatus();
            if(it != null) {
               if(it.isRefresh()) {
                  SmartRefreshLayout refreshingLayout = MusicCollectionFragment.this.refreshLayout;
                  if(refreshingLayout == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
                  }

                  refreshingLayout.finishRefresh();
                  MusicCollectionFragment.access$getAdapter$p(MusicCollectionFragment.this).updateMusicList(true, it.getList());
               } else {
                  MusicCollectionFragment.access$getAdapter$p(MusicCollectionFragment.this).updateMusicList(false, it.getList());
               }

               SmartRefreshLayout loadingLayout;
               if(it.hasMore()) {
                  loadingLayout = MusicCollectionFragment.this.refreshLayout;
                  if(loadingLayout == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
                  }

                  loadingLayout.setLoadmoreFinished(false);
                  loadingLayout = MusicCollectionFragment.this.refreshLayout;
                  if(loadingLayout == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
                  }

                  loadingLayout.finishLoadmore();
               } else {
                  loadingLayout = MusicCollectionFragment.this.refreshLayout;
                  if(loadingLayout == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
                  }

                  loadingLayout.finishLoadmoreWithNoMoreData();
               }

               if(MusicCollectionFragment.access$getAdapter$p(MusicCollectionFragment.this).getItemCount() == 0) {
                  MusicCollectionFragment.access$showEmptyData(MusicCollectionFragment.this);
                  if(it.hasMore()) {
                     SmartRefreshLayout layout = MusicCollectionFragment.this.refreshLayout;
                     if(layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
                     }

                     layout.autoLoadmore();
                  }
               }

            }
         }
      }));
      currentViewModel = this.viewModel;
      if(currentViewModel == null) {
         Intrinsics.throwNpe();
      }

      currentViewModel.getStatusLiveData().observe(this, (Observer<Throwable>)(new Observer<Throwable>() {
         @Override
         public final void onChanged(Throwable it) {
            SmartRefreshLayout layout = MusicCollectionFragment.this.refreshLayout;
            if(layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
            }

            layout.finishRefresh();
            layout = MusicCollectionFragment.this.refreshLayout;
            if(layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
            }

            layout.finishLoadmore();
            MusicCollectionFragment.access$showDataReload(MusicCollectionFragment.this);
         }
      }));
      currentViewModel = this.viewModel;
      if(currentViewModel == null) {
         Intrinsics.throwNpe();
      }

      currentViewModel.getDirtyLiveData().observe(this, (Observer<Long>)(new Observer<Long>() {
         @Override
         public final void onChanged(Long it) {
            if(it != null) {
               MusicCollectionFragment.access$getAdapter$p(MusicCollectionFragment.this).removeMusicById(it);
               if(MusicCollectionFragment.access$getAdapter$p(MusicCollectionFragment.this).getItemCount() == 0) {
                  SmartRefreshLayout layout = MusicCollectionFragment.this.refreshLayout;
                  if(layout == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
                  }

                  layout.autoRefresh();
                  MusicCollectionFragment.access$showEmptyData(MusicCollectionFragment.this);
               }

            }
         }
      }));
   }

   public static final void access$showEmptyData(MusicCollectionFragment $this) {
      $this.showEmptyData();
   }

   public static final MusicStoreInfoNewAdapter access$getAdapter$p(MusicCollectionFragment $this) {
      MusicStoreInfoNewAdapter musicAdapter = $this.adapter;
      if(musicAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      return musicAdapter;
   }

   public static final MusicCollectionViewModel access$getViewModel$p(MusicCollectionFragment $this) {
      return $this.viewModel;
   }

   public static final SmartRefreshLayout access$getRefreshLayout$p(MusicCollectionFragment $this) {
      SmartRefreshLayout layout = $this.refreshLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
      }

      return layout;
   }

   public static final void access$loadData(MusicCollectionFragment $this) {
      $this.loadData();
   }

   public static final void access$loadMoreData(MusicCollectionFragment $this) {
      $this.loadMoreData();
   }

   public static final void access$showDataReload(MusicCollectionFragment $this) {
      $this.showDataReload();
   }

   @Override
   public void onSelected(int position) {
      super.onSelected(position);
      MusicCollectionViewModel collectionViewModel = this.viewModel;
      if(collectionViewModel != null && collectionViewModel.isDirtyList()) {
         SmartRefreshLayout layout = this.refreshLayout;
         if(layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
         }

         layout.autoRefresh();
      }

   }

   public void _$_clearFindViewByIdCache() {
      if(this.findViewByIdCache != null) {
         this.findViewByIdCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
