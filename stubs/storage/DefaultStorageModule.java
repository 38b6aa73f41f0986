package storage;

/** Stand-in for the APM SDK's default storage module, used when the real module class is absent: it installs no task. */
public class DefaultStorageModule implements StorageModuleApi {
}
