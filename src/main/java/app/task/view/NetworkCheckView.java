package app.task.view;

import app.presenter.BaseView;

/**
 * The connection screen: whether this device was last joined to the host, and the host's address
 * and name.
 */
public interface NetworkCheckView extends BaseView {
    void onConnectionInfo(boolean connected, String ip, String name);
}
