package memorycelling;

/** Stand-in for the APM SDK's memory ceiling module interface, which the module deployer looks up. */
public interface MemoryCellingModuleApi {
}
