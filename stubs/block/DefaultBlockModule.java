package block;

/** Stand-in for the APM SDK's default main-thread block module, used when the real module class is absent: it installs no task. */
public class DefaultBlockModule implements BlockModuleApi {
}
