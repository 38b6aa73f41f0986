package app.batch;

/**
 * The same empty request body under the name the dual-screen check uses.
 */
public class EmptyRequestData extends CheckZendeVoRequest {
}
