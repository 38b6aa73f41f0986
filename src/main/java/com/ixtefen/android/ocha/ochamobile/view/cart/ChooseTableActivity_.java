/*
 * Copies a current state and a table-management flag from the launch extras into
 * ChooseTableActivity fields and shows the table fragment when bindViews is called. It binds no
 * view fields or listeners itself. Creation loads the extras and registers before super.onCreate,
 * then restores the previous injector and sets the layout. The nested builder puts both values as
 * serializable extras under the keys that loadExtras reads.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class ChooseTableActivity_ extends ChooseTableActivity
  implements ViewFinder, Injectable
{

  private final ViewInjector injector = new ViewInjector();

  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  /**
   * Unlike the sibling activities, this one loads its extras before registering with the injector;
   * both steps still finish before super.onCreate.
   */
  private void injectAndLoad(Bundle savedInstanceState) {
    loadExtras();
    ViewInjector.registerListener(ChooseTableActivity_.this);
  }

  @Override
  public void bindViews(ViewFinder finder) {

    // No view fields are bound here; showTableFragment runs each time the injector calls bindViews.
    showTableFragment();
  }

  /**
   * Both values travel as Serializable, so they come back as the wrapper types Byte and Boolean; a
   * key that is absent leaves its field unchanged. The key isTableManagement fills mHasAreas.
   */
  private void loadExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_ != null) {
      if (_extras_.containsKey("currentState")) {
        mCurrentState = ((Byte) _extras_.getSerializable("currentState"));
      }
      if (_extras_.containsKey("isTableManagement")) {
        mHasAreas = ((Boolean) _extras_.getSerializable("isTableManagement"));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this activity's injector current while the superclass is created, then restore the previous one
    ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);

    // Runs before super.onCreate, so mCurrentState and mHasAreas are set when the superclass
    // creation code runs.
    injectAndLoad(savedInstanceState);

    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previousViewInjector);

    // The setContentView override notifies the injector, and each later setContentView call
    // notifies it again.
    setContentView(R.layout.activity_choosetable);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Rereads the extras from the new Intent; any key it lacks keeps the earlier field value.
    loadExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }

  public static ChooseTableBuilder builder(Context context) {
    return new ChooseTableBuilder(context);
  }

  public static class ChooseTableBuilder extends ActivityBuilder<ChooseTableBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public ChooseTableBuilder(Context context) {
      super(context, ChooseTableActivity_.class);
    }

    /**
     * Boxed Byte so that it goes through putSerializable and matches the Byte cast in loadExtras.
     */
    public ChooseTableBuilder setCurrentState(Byte currentState) {
      return super.putSerializable("currentState", currentState);
    }

    public ChooseTableBuilder setTableManagement(Boolean isTableManagement) {
      return super.putSerializable("isTableManagement", isTableManagement);
    }

    @Override
    public ActivityResult startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, options);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, options);
      } else {
        context.startActivity(intent, options);
      }
      return new ActivityResult(context);
    }
  }
}
