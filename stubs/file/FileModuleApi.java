package file;

/** Stand-in for the APM SDK's file size module interface, which the module deployer looks up. */
public interface FileModuleApi {
}
