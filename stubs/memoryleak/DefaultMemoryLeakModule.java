package memoryleak;

/** Stand-in for the APM SDK's default memory leak module, used when the real module class is absent: it installs no task. */
public class DefaultMemoryLeakModule implements MemoryLeakModuleApi {
}
