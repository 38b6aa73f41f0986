/*
 * Declares no members of its own beyond those inherited from AppModule.
 */
package app.core;

public interface AppLogger extends AppModule {
}
