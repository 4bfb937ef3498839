/*
 * Declares what the plugin core needs from its host platform: lifecycle and state, configuration
 * and data folder, listener and module registration, sender lookup, database and connection
 * providers, and task scheduling, including the TaskRunner methods it inherits. PluginState drives
 * part of it: startup takes the console sender, and initialize loads the config from the data
 * folder, offers each module to registerModule, then registers the whole listener array; shutdown
 * calls cancelTasks and unregisterAllListeners.
 */
package welsara;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public interface PluginApi extends TaskRunner {
   int getPriority();

   ConnectionProvider getConnectionProvider();

   void registerListeners(PluginListener[] listeners);

   void setConnectionProvider(ConnectionProvider connectionProvider);

   void shutdown();

   void unregisterListeners(PluginListener[] listeners);

   ThreadPoolExecutor getExecutor();

   boolean isRunning();

   SenderWrapper getStoredConsole();

   byte getApiLevel();

   void scheduleLater(Runnable runnable, long delay);

   PluginModule[] getModules();

   void setDatabase(SqlDatabase sqlDatabase);

   boolean isEnabled();

   SenderWrapper[] getSenders();

   String getName();

   SenderWrapper removeSender(Object target);

   SenderWrapper getConsoleSender();

   String getVersion();

   boolean isReloadable();

   PluginModule[] getModuleArray();

   boolean initialize(String configName, PluginListener[] listeners);

   void saveResource(String resourcePath);

   void scheduleRepeating(Runnable runnable, long delay, long period);

   /**
    * PluginState keeps a module in its module list only when this returns true.
    */
   boolean registerModule(PluginModule pluginModule);

   Map getSenderMap();

   ConfigFile getConfigFile();

   void startPlugin();

   SenderWrapper wrapSender(Object sender);

   ConfigFile getLocalConfig();

   TaskRunner getTaskRunner();

   void unregisterAllListeners();

   void executeAsync(Runnable command);

   PluginModule getModule(Class type);

   void cancelTasks();

   ConfigFile loadConfig(File file);

   void execute(Runnable command);

   long getUptime();

   File getDataFolder();
}
