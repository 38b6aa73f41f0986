package app.di;

import app.presenter.PermissionListPresenter;
import login.ConnectHostPresenter;

/**
 * The session graph as the screens reach it (BaseActivity's lifecycle registry): each call fills
 * the given presenter's tasks.
 */
public interface AreaTablesView {
    void addObserver(PermissionListPresenter permissionListPresenter);

    void injectConnectHostView(ConnectHostPresenter connectHostPresenter);
}
