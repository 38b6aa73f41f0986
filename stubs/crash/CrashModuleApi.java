package crash;

/** Stand-in for the APM SDK's crash module interface, which the module deployer looks up. */
public interface CrashModuleApi {
}
