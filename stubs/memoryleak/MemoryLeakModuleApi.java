package memoryleak;

/** Stand-in for the APM SDK's memory leak module interface, which the module deployer looks up. */
public interface MemoryLeakModuleApi {
}
