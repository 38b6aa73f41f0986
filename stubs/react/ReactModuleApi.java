package react;

/** Stand-in for the APM SDK's React Native module interface, which the module deployer looks up. */
public interface ReactModuleApi {
}
