package thread;

/** Stand-in for the APM SDK's default thread module, used when the real module class is absent: it installs no task. */
public class DefaultThreadModule implements ThreadModuleApi {
}
