package vm;

/** Stand-in for the APM SDK's virtual memory module interface, which the module deployer looks up. */
public interface VmModuleApi {
}
