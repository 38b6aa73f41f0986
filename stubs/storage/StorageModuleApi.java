package storage;

/** Stand-in for the APM SDK's storage module interface, which the module deployer looks up. */
public interface StorageModuleApi {
}
