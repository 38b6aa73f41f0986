package vm;

/** Stand-in for the APM SDK's default virtual memory module, used when the real module class is absent: it installs no task. */
public class DefaultVmModule implements VmModuleApi {
}
