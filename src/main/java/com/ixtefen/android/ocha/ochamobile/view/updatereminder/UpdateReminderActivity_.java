/*
 * Subclass of UpdateReminderActivity that fills its fields from the launch intent and the inflated
 * layout, plus a Builder that starts it. In onCreate the release is read from the
 * "clientReleaseInfo" extra before super.onCreate, and the fixed layout is set afterwards. Every
 * setContentView variant runs the view injector. injectViews then looks up the views, attaches the
 * button clicks and calls updateViews once the fields are set.
 */
package com.ixtefen.android.ocha.ochamobile.view.updatereminder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class UpdateReminderActivity_ extends UpdateReminderActivity implements ViewFinder, Injectable {
  private final ViewInjector viewInjector = new ViewInjector();

  private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();


  private void injectBeforeCreate(Bundle savedInstanceState) {
    ViewInjector.injectExtras(this);
    readIntentExtras();
  }

  private void readIntentExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_!=null) {
      if (_extras_.containsKey("clientReleaseInfo")) {
        // The extra is read as a Serializable and cast, so a value of another type fails here with
        // ClassCastException. A missing key leaves versionRelease unchanged, and if it is still
        // null, updateViews closes the screen.
        versionRelease = (com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease) _extras_.getSerializable("clientReleaseInfo");
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public  void injectViews(ViewFinder viewFinder) {
    updateTitle = (OcTextView) viewFinder.findView(R.id.update_title);
    dayLeft = (OcTextView) viewFinder.findView(R.id.day_left);
    labelDayLeft = (OcTextView) viewFinder.findView(R.id.label_day_left);
    topImage = (ImageView) viewFinder.findView(R.id.top_image);
    View view_oc_btn_later = viewFinder.findView(R.id.oc_btn_later);
    View view_oc_btn_ok = viewFinder.findView(R.id.oc_btn_ok);

    // The buttons are optional in the layout; a missing id simply gets no click handler.
    if (view_oc_btn_later!= null) {
      view_oc_btn_later.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dismissReminder();
        }
      });
    }
    if (view_oc_btn_ok!= null) {
      view_oc_btn_ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          updateNow();
        }
      });
    }



    // Runs after all four view fields are assigned, since updateViews writes to them.
    updateViews();
  }

  @Override
  public  void onCreate(Bundle savedInstanceState) {
    // This activity's injector is made current only around super.onCreate, and whatever
    // swapCurrent returned is put back afterwards.
    ViewInjector previousViewInjector = ViewInjector.swapCurrent(viewInjector);
    injectBeforeCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.swapCurrent(previousViewInjector);
    setContentView(R.layout.oc_view_update_reminder);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.inject(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent refreshes versionRelease but does not redraw the views.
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
    // Unchecked cast: a view of another type fails with ClassCastException where the result is
    // assigned.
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
      // Starts from the first available host: the support fragment, then the platform fragment,
      // then an Activity context. Failing all three, it uses a plain startActivity, which delivers
      // no result back.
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
      super(context, UpdateReminderActivity_.class);
    }

    public Builder setClientReleaseInfo(VersionRelease clientReleaseInfo) {
      return super.put("clientReleaseInfo", clientReleaseInfo);
    }

    /** The names that the splash and home screens set the release by. */
    public Builder clientReleaseInfo(VersionRelease clientReleaseInfo) {
      return setClientReleaseInfo(clientReleaseInfo);
    }

    /**
     * Same as setClientReleaseInfo, named after the field the value ends up filling.
     */
    public Builder versionRelease(VersionRelease versionRelease) {
      return setClientReleaseInfo(versionRelease);
    }
  }

}
