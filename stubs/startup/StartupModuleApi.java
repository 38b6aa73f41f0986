package startup;

/** Stand-in for the APM SDK's start-up time module interface, which the module deployer looks up. */
public interface StartupModuleApi {
}
