package activity;

/** Stand-in for the APM SDK's activity lifecycle module interface, which the module deployer looks up. */
public interface ActivityModuleApi {
}
