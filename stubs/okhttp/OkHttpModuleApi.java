package okhttp;

/** Stand-in for the APM SDK's OkHttp request module interface, which the module deployer looks up. */
public interface OkHttpModuleApi {
}
