package oktcp;

/** Stand-in for the APM SDK's default TCP connection module, used when the real module class is absent: it installs no task. */
public class DefaultOkTcpModule implements OkTcpModuleApi {
}
