package fps;

/** Stand-in for the APM SDK's frame rate module interface, which the module deployer looks up. */
public interface FpsModuleApi {
}
