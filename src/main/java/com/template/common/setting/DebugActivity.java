/*
 * Debug settings screen. onCreate inflates the layout, initView fills the widgets, and setListener
 * wires the clicks and the text watcher. initView reads shared preferences, the billing config
 * service, the push service and EnvSettingHelper. A single onClick handles every click by view id:
 * it cycles the environment, opens country choice, copies the hiid, goes back, opens a deep link,
 * or flips the VIP and pay-type debug flags. Every widget lookup goes through
 * _$_findCachedViewById, and each result is null-checked, so a view missing from the layout is
 * skipped rather than failing.
 */
package com.template.common.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import core.platform.service.locator.ServiceLocator;

import com.melvirex.vfly.PushService;
import com.template.common.R;
import com.template.util.CommonUtils;
import com.template.util.env.EnvSettingHelper;
import com.template.util.hiido.HiidoManager;
import com.template.util.pref.SharedPrefUtils;
import com.template.util.toast.ToastUtil;
import com.bi.baseapi.uriprovider.Env;

import base.common.debug.token.TokenClickListener;
import base.common.debug.token.TokenItem;
import base.common.router.DeepLinkOpener;

import app.util3.ClipboardUtils;

import java.util.ArrayList;
import java.util.HashMap;

import mt.service.billing.IBillingConfigService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DebugActivity extends FragmentActivity implements View.OnClickListener, TextWatcher {
   /**
    * Maps a boxed view id to its View. It is created lazily on the first lookup.
    */
   public HashMap viewCache;
   public static final DebugActivity.Companion Companion = new DebugActivity.Companion((DefaultConstructorMarker)null);

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before initView and setListener, because both look views up by id.
      this.setContentView(R.layout.activity_debug);
      this.initView();
      this.setListener();
   }

   public final void initView() {
      EditText randomEdit = (EditText)this._$_findCachedViewById(R.id.device_random_edittext);
      if (randomEdit != null) {
         // The text is set here, before setListener attaches the watcher, so this initial fill
         // does not trigger afterTextChanged and write the value straight back.
         randomEdit.setText(SharedPrefUtils.getString(R.string.device_random_16));
      }

      TextView hiidView = (TextView)this._$_findCachedViewById(R.id.hiid);
      if (hiidView != null) {
         hiidView.setText(HiidoManager.getHiidoId());
      }

      this.applyEnvText();
      // Both debug flags default to false when no value is stored.
      boolean isVip = SharedPrefUtils.getBoolean(R.string.pre_key_debug_is_vip, false);
      Button vipButton = (Button)this._$_findCachedViewById(R.id.isvip);
      if (vipButton != null) {
         vipButton.setText(isVip ? "订阅状态：已付费" : "订阅状态：未付费");
      }

      boolean isGpPay = SharedPrefUtils.getBoolean(R.string.pre_key_debug_is_gp_pay, false);
      Button payTypeButton = (Button)this._$_findCachedViewById(R.id.paytype);
      if (payTypeButton != null) {
         payTypeButton.setText(isGpPay ? "支付方式：GP支付" : "支付方式：三方支付");
      }

      // The three billing rows are filled only when the service locator returns a config;
      // otherwise they keep their layout text.
      IBillingConfigService billingConfig = ServiceLocator.instance.get(IBillingConfigService.class);
      if (billingConfig != null) {
         TextView subStyleView = (TextView)this._$_findCachedViewById(R.id.sub_style);
         if (subStyleView != null) {
            subStyleView.setText("订阅视频样式: " + billingConfig.getSubStyle());
         }

         TextView subSortView = (TextView)this._$_findCachedViewById(R.id.sub_sort);
         if (subSortView != null) {
            subSortView.setText(billingConfig.getVideoSort());
         }

         TextView skuIdView = (TextView)this._$_findCachedViewById(R.id.sub_current_id);
         if (skuIdView != null) {
            skuIdView.setText(billingConfig.getCurrentSkuId());
         }
      }

      RecyclerView tokenList = (RecyclerView)this._$_findCachedViewById(R.id.token_reyclerview);
      if (tokenList != null) {
         ArrayList<TokenItem> tokens = new ArrayList<>();
         PushService pushService = ServiceLocator.instance.get(PushService.class);
         // The list holds exactly one row, labelled "fcm". Its token is null when no push service
         // is registered.
         tokens.add(new TokenItem("fcm", pushService != null ? pushService.getToken() : null));
         tokenList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
         tokenList.setHasFixedSize(true);
         TokenAdapter adapter = new TokenAdapter(tokens);
         adapter.setClickListener(new TokenClickListener() {
            @Override
            public void onTokenClick(@Nullable String token) {
               // A null token is copied as an empty string.
               ClipboardUtils.copyToClipboard(DebugActivity.this, token == null ? "" : token);
               ToastUtil.showToast("token 已经复制到剪切板");
            }
         });
         tokenList.setAdapter(adapter);
      }

      // The stored state is applied before the listener is attached, so this setChecked does not
      // write the preference back.
      AppCompatCheckBox panelCheckBox = (AppCompatCheckBox)this._$_findCachedViewById(R.id.checkbox_debug_panel);
      if (panelCheckBox != null) {
         panelCheckBox.setChecked(SharedPrefUtils.getBoolean("sp_show_debug_panel", false));
      }

      panelCheckBox = (AppCompatCheckBox)this._$_findCachedViewById(R.id.checkbox_debug_panel);
      if (panelCheckBox != null) {
         // The listener saves changes under the same "sp_show_debug_panel" key read above.
         panelCheckBox.setOnCheckedChangeListener(new PanelCheckedListener());
      }

   }

   public final void applyEnvText() {
      EnvSettingHelper envHelper = EnvSettingHelper.instance();
      Env uriSetting = envHelper.getUriSetting();
      TextView envText;
      // A null setting and the default case both show the production label, the same as Product.
      if (uriSetting == null) {
         envText = (TextView)this._$_findCachedViewById(R.id.env_text);
         if (envText != null) {
            envText.setText("正式环境");
         }
      } else {
         switch(uriSetting) {
         case Product:
            envText = (TextView)this._$_findCachedViewById(R.id.env_text);
            if (envText != null) {
               envText.setText("正式环境");
            }
            break;
         case ProductPre:
            envText = (TextView)this._$_findCachedViewById(R.id.env_text);
            if (envText != null) {
               envText.setText("预发布环境");
            }
            break;
         case Dev:
            envText = (TextView)this._$_findCachedViewById(R.id.env_text);
            if (envText != null) {
               envText.setText("测试环境");
            }
            break;
         default:
            envText = (TextView)this._$_findCachedViewById(R.id.env_text);
            if (envText != null) {
               envText.setText("正式环境");
            }
         }
      }

      // The country line is refreshed on every call. Because onResume calls this, a country picked
      // in CountryChooseActivity shows up on return.
      String serverCountry = CommonUtils.getServerCountry();
      TextView countryText = (TextView)this._$_findCachedViewById(R.id.country_text);
      if (countryText != null) {
         countryText.setText(serverCountry);
      }

   }

   // Cycles Dev -> Product -> ProductPre -> Dev; an unknown setting goes to Product
   public final void toggleEnv() {
      EnvSettingHelper envHelper = EnvSettingHelper.instance();
      Env uriSetting = envHelper.getUriSetting();
      if (uriSetting == null) {
         envHelper = EnvSettingHelper.instance();
         envHelper.setUriSetting(Env.Product);
      } else {
         switch(uriSetting) {
         case Product:
            envHelper = EnvSettingHelper.instance();
            envHelper.setUriSetting(Env.ProductPre);
            break;
         case ProductPre:
            envHelper = EnvSettingHelper.instance();
            envHelper.setUriSetting(Env.Dev);
            break;
         case Dev:
            envHelper = EnvSettingHelper.instance();
            envHelper.setUriSetting(Env.Product);
            break;
         default:
            envHelper = EnvSettingHelper.instance();
            envHelper.setUriSetting(Env.Product);
         }
      }

      // Refreshes the label so it shows the newly stored environment.
      this.applyEnvText();
   }

   @Override
   public void onClick(@Nullable View v) {
      // A null view leaves viewId null, which matches no id, so the chain ends at the final
      // return.
      Integer viewId;
      if (v != null) {
         viewId = v.getId();
      } else {
         viewId = null;
      }

      // Ids are tested in this order: env_text, country_layout, hiid, hiid_text, back_iv, jump,
      // isvip, paytype. The first match runs its branch; any other id returns without action.
      int targetId = R.id.env_text;
      if (viewId == null || viewId != targetId) {
         targetId = R.id.country_layout;
         if (viewId == null || viewId != targetId) {
            // textValue stays "" when the view or its text is missing. It feeds both the hiid copy
            // and the deep link.
            String textValue = "";
            targetId = R.id.hiid;
            // A click on hiid or on hiid_text reaches the same copy branch below.
            if (viewId == null || viewId != targetId) {
               targetId = R.id.hiid_text;
               if (viewId == null || viewId != targetId) {
                  targetId = R.id.back_iv;
                  if (viewId == null || viewId != targetId) {
                     targetId = R.id.jump;
                     if (viewId == null || viewId != targetId) {
                        targetId = R.id.isvip;
                        if (viewId == null || viewId != targetId) {
                           targetId = R.id.paytype;
                           if (viewId == null || viewId != targetId) {
                              return;
                           }

                           // Reads the flag, stores its negation, and labels the button from the
                           // new value. For example, a stored false writes true and shows the GP
                           // label.
                           boolean isGpPay = SharedPrefUtils.getBoolean(R.string.pre_key_debug_is_gp_pay, false);
                           SharedPrefUtils.put(R.string.pre_key_debug_is_gp_pay, !isGpPay);
                           Button payTypeButton = (Button)this._$_findCachedViewById(R.id.paytype);
                           if (payTypeButton != null) {
                              payTypeButton.setText(!isGpPay ? "支付方式：GP支付" : "支付方式：三方支付");
                           }
                           return;
                        }

                        // Same toggle as pay type: a stored false writes true and the label
                        // switches to the paid text.
                        boolean isVip = SharedPrefUtils.getBoolean(R.string.pre_key_debug_is_vip, false);
                        SharedPrefUtils.put(R.string.pre_key_debug_is_vip, !isVip);
                        Button vipButton = (Button)this._$_findCachedViewById(R.id.isvip);
                        if (vipButton != null) {
                           vipButton.setText(!isVip ? "订阅状态：已付费" : "订阅状态：未付费");
                        }
                        return;
                     }

                     DeepLinkOpener opener = DeepLinkOpener.INSTANCE;
                     EditText deepLinkEdit = (EditText)this._$_findCachedViewById(R.id.deeplink);
                     if (deepLinkEdit != null) {
                        Editable deepLink = deepLinkEdit.getText();
                        if (deepLink != null) {
                           textValue = deepLink.toString();
                        }
                     }

                     // The deep link text is passed as-is, including when it is empty.
                     opener.open(this, textValue);
                     return;
                  }

                  // The back icon closes this screen.
                  this.finish();
                  return;
               }
            }

            TextView hiidView = (TextView)this._$_findCachedViewById(R.id.hiid);
            if (hiidView != null) {
               CharSequence hiid = hiidView.getText();
               if (hiid != null) {
                  textValue = hiid.toString();
               }
            }

            // Copies the hiid as shown in the TextView, which initView filled from HiidoManager.
            ClipboardUtils.copyToClipboard(this, textValue);
            ToastUtil.showToast("hiid 已经复制到剪切板");
         } else {
            // Opens the country picker; onResume refreshes the country line when this screen
            // returns.
            Intent intent = new Intent(this, CountryChooseActivity.class);
            this.startActivity(intent);
         }
      } else {
         // The environment label acts as the button that cycles the environment.
         this.toggleEnv();
      }

   }

   /**
    * Must run after initView so that the programmatic fills there do not reach the listeners.
    */
   public final void setListener() {
      EditText randomEdit = (EditText)this._$_findCachedViewById(R.id.device_random_edittext);
      if (randomEdit != null) {
         randomEdit.addTextChangedListener(this);
      }

      // abtest is registered here, but its id is not in the onClick chain, so its clicks reach the
      // final return.
      Button abTestButton = (Button)this._$_findCachedViewById(R.id.abtest);
      if (abTestButton != null) {
         abTestButton.setOnClickListener(this);
      }

      TextView textView = (TextView)this._$_findCachedViewById(R.id.env_text);
      if (textView != null) {
         textView.setOnClickListener(this);
      }

      LinearLayout countryLayout = (LinearLayout)this._$_findCachedViewById(R.id.country_layout);
      if (countryLayout != null) {
         countryLayout.setOnClickListener(this);
      }

      textView = (TextView)this._$_findCachedViewById(R.id.hiid);
      if (textView != null) {
         textView.setOnClickListener(this);
      }

      textView = (TextView)this._$_findCachedViewById(R.id.hiid_text);
      if (textView != null) {
         textView.setOnClickListener(this);
      }

      ImageView backView = (ImageView)this._$_findCachedViewById(R.id.back_iv);
      if (backView != null) {
         backView.setOnClickListener(this);
      }

      Button jumpButton = (Button)this._$_findCachedViewById(R.id.jump);
      if (jumpButton != null) {
         jumpButton.setOnClickListener(this);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // Re-reads the environment and country each time the screen comes back to the foreground.
      this.applyEnvText();
   }

   @Override
   public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(@Nullable Editable s) {
      // Runs on every keystroke and saves under the key initView reads. String.valueOf turns a
      // null Editable into the string "null".
      SharedPrefUtils.put(R.string.device_random_16, String.valueOf(s));
   }

   // Caches findViewById results by view id
   public View _$_findCachedViewById(int viewId) {
      // The map is built on the first lookup, so it exists before the get below.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(viewId);
      View view = cached;
      // A missing view is stored as null, and the next get returns null again, so findViewById
      // repeats for ids that are absent from the layout.
      if (cached == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   public static final class Companion {
      /**
       * Launches this screen from any Activity with an explicit Intent.
       */
      public final void start(@NotNull Activity activity) {
         activity.startActivity(new Intent(activity, DebugActivity.class));
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
