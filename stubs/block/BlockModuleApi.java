package block;

/** Stand-in for the APM SDK's main-thread block module interface, which the module deployer looks up. */
public interface BlockModuleApi {
}
