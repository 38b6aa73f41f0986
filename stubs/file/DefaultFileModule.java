package file;

/** Stand-in for the APM SDK's default file size module, used when the real module class is absent: it installs no task. */
public class DefaultFileModule implements FileModuleApi {
}
