package oktcp;

/** Stand-in for the APM SDK's TCP connection module interface, which the module deployer looks up. */
public interface OkTcpModuleApi {
}
