/*
 * View built in code for starting a drawer session: it inflates its own layout, wires the
 * starting-cash row and drawer button through a ViewInjector, then runs initView.
 */
package app.cashdrawer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ocha.mobile.vn.R;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class StartDrawerSessionView extends StartCashDrawerView implements ViewFinder, Injectable {
    private final ViewInjector injector;
    private boolean inflated;

    public StartDrawerSessionView(Context context) {
        super(context);
        injector = new ViewInjector();
        this.inflated = false;
        injectDependencies();
    }

    /**
     * Built with new rather than from XML, so the framework never calls onFinishInflate here; the
     * explicit call is what inflates the layout and triggers injection.
     */
    public static StartCashDrawerView createView(Context context) {
        StartDrawerSessionView view = new StartDrawerSessionView(context);
        view.onFinishInflate();
        return view;
    }

    // Registers this view with its own injector, then restores the previously current one.
    private void injectDependencies() {
        ViewInjector previousInjector = ViewInjector.replace(this.injector);
        ViewInjector.register(this);
        ViewInjector.replace(previousInjector);
    }

    @Override
    public void injectViews(ViewFinder finder) {
        // These lookups only succeed after the layout is inflated, so this must run after
        // onFinishInflate has added the children.
        this.editTxtStartingCash = (OcTitlePriceEditRowView) finder.findView(R.id.oc_drawer_session_edit_starting_cash);
        this.btnDrawer = (OcTextView) finder.findView(R.id.oc_btn_drawer);
        initView();
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once even if onFinishInflate is called again, which
        // would otherwise add a second copy of the layout.
        if (!this.inflated) {
            this.inflated = true;
            FrameLayout.inflate(getContext(), R.layout.ocha_view_start_drawer_session, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        // Lets the injector resolve ids against this view's own inflated children.
        return findViewById(id);
    }
}
