package debugview;

/** Stand-in for the APM SDK's debug view interface; no debug view here. */
public interface DebugViewApi {
}
