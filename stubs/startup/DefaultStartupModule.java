package startup;

/** Stand-in for the APM SDK's default start-up time module, used when the real module class is absent: it installs no task. */
public class DefaultStartupModule implements StartupModuleApi {
}
