package memorycelling;

/** Stand-in for the APM SDK's default memory ceiling module, used when the real module class is absent: it installs no task. */
public class DefaultMemoryCellingModule implements MemoryCellingModuleApi {
}
