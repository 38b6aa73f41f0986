/*
 * Two injection entry points, one filling a PrintTaskWorker and one a SyncListener.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.zenlelin.PrintTaskWorker;
import app.tcp.host.SyncListener;

public interface HostComponent {

    void injectDialog(PrintTaskWorker printerRequestHelper);

    void injectActivity(SyncListener syncListener);
}
