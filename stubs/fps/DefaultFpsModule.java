package fps;

/** Stand-in for the APM SDK's default frame rate module, used when the real module class is absent: it installs no task. */
public class DefaultFpsModule implements FpsModuleApi {
}
