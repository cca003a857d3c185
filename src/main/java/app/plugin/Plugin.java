package app.plugin;

/**
 * What PluginRegistry.register takes; the login initializer registers one with no members.
 */
public interface Plugin {
}
