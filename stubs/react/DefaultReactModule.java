package react;

/** Stand-in for the APM SDK's default React Native module, used when the real module class is absent: it installs no task. */
public class DefaultReactModule implements ReactModuleApi {
}
