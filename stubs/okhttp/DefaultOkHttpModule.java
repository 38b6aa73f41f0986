package okhttp;

/** Stand-in for the APM SDK's default OkHttp request module, used when the real module class is absent: it installs no task. */
public class DefaultOkHttpModule implements OkHttpModuleApi {
}
