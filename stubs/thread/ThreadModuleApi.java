package thread;

/** Stand-in for the APM SDK's thread module interface, which the module deployer looks up. */
public interface ThreadModuleApi {
}
