/*
 * Subclass of WebviewActivity that reads the url and title extras and binds the web view and the
 * loading view from its layout, plus a Builder that puts those extras into the launch intent.
 * onCreate reads the extras before super.onCreate and sets the fixed layout afterwards. Each
 * setContentView variant runs the view injector, so views are looked up only once they exist.
 */
package com.ixtefen.android.ocha.ochamobile.view.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class WebviewActivity_ extends WebviewActivity implements ViewFinder, Injectable {
  private final ViewInjector viewInjector = new ViewInjector();

  private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();


  private void injectBeforeCreate(Bundle savedInstanceState) {
    ViewInjector.injectExtras(this);
    readIntentExtras();
  }

  private void readIntentExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_!=null) {
      // Each key is read only if present, so an absent url or title keeps the field's earlier
      // value, while a present key holding null does overwrite it.
      if (_extras_.containsKey("url")) {
        url = _extras_.getString("url");
      }
      if (_extras_.containsKey("title")) {
        title = _extras_.getString("title");
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public  void injectViews(ViewFinder viewFinder) {
    mWebView = (WebView) viewFinder.findView(R.id.oc_webview);
    mLoading = viewFinder.findView(R.id.loading);


    // Called last so mWebView and mLoading are already assigned when it runs.
    setupWebView();
  }

  @Override
  public  void onCreate(Bundle savedInstanceState) {
    // The injector is swapped in only around super.onCreate, and the previous one is restored
    // afterwards.
    ViewInjector previousViewInjector = ViewInjector.swapCurrent(viewInjector);
    injectBeforeCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.swapCurrent(previousViewInjector);
    setContentView(R.layout.ocha_webview_activity);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.inject(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only re-reads url and title; nothing here reloads the web view or rebinds the views.
    readIntentExtras();
  }

  @Override
  public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.inject(this);
  }

  @Override
  public void setContentView(android.view.View view) {
    super.setContentView(view);
    viewInjector.inject(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public  <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }

  public static Builder intent(Context context) {
    return new Builder(context);
  }

  public static class Builder extends ActivityBuilder<Builder> {
    private androidx.fragment.app.Fragment supportFragment;

    private Fragment fragment;

    @Override
    public ActivityResult startForResult(int requestCode) {
      // Host order is the support fragment, then the platform fragment, then an Activity context,
      // and last a plain startActivity that does not use requestCode.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode );
      } else if (fragment!= null) {
        {
          fragment.startActivityForResult(intent, requestCode, options);
        }
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, options);
      } else {
        context.startActivity(intent, options);
      }
      return new ActivityResult(context);
    }

    public Builder(Context context) {
      super(context, WebviewActivity_.class);
    }

    /**
     * Both setters store plain strings under the keys that readIntentExtras looks for, "title" and
     * "url".
     */
    public Builder setTitle(String title) {
      return super.put("title", title);
    }

    public Builder setUrl(String url) {
      return super.put("url", url);
    }
  }

}
