package activity;

/** Stand-in for the APM SDK's default activity lifecycle module, used when the real module class is absent: it installs no task. */
public class DefaultActivityModule implements ActivityModuleApi {
}
