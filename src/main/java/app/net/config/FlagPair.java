/*
 * Plain holder for two boolean flags, both false until set.
 */
package app.net.config;

public class FlagPair{

    public boolean first;
    public boolean second;
}
