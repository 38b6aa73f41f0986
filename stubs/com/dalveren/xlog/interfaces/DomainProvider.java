package com.dalveren.xlog.interfaces;

/** Stand-in for the xlog SDK's domain callback: the app names the log server's base URL. */
public interface DomainProvider {
    String getDomain();
}
