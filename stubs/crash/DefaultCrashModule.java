package crash;

/** Stand-in for the APM SDK's default crash module, used when the real module class is absent: it installs no task. */
public class DefaultCrashModule implements CrashModuleApi {
}
