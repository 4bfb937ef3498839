/*
 * Adapts the PluginApi contract to the BungeeCord proxy. onEnable and onDisable forward to
 * startPlugin and shutdown on a shared PluginState, which holds modules, database, connection
 * provider, sender map, executor and run flags. Timed tasks convert tick counts to milliseconds
 * and go to the proxy scheduler, while async work goes to a lazily built cached thread pool.
 * Command senders are wrapped in BungeeSender objects cached by name in the state's sender map,
 * which wrapSender and removeSender share. Several run and execute methods are aliases that
 * delegate to a single implementation.
 */
package welsara;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.GroupedThreadFactory;

import org.jetbrains.annotations.Nullable;

public final class BungeePlugin extends Plugin implements PluginApi {
   /**
    * Holds all mutable plugin data and is built with a reference to this plugin at construction,
    * so it exists before onEnable runs.
    */
   private final PluginState state = new PluginState(this);
   /**
    * Filled once by the static initializer; getExecutor uses index 0, getConfigFile uses 1 and
    * scheduleLater uses 2.
    */
   private static String[] strings;

   static {
      initStrings();
   }

   @Override
   public int getPriority() {
      return this.state.getPriority();
   }

   @Override
   public ConnectionProvider getConnectionProvider() {
      return this.state.connectionProvider;
   }

   @Override
   public void registerListeners(@Nullable PluginListener[] listeners) {
      // A null array does nothing, and only entries that are EventListener instances are
      // registered; other listeners are skipped without error.
      if (listeners != null) {
         for(PluginListener pluginListener : listeners) {
            if (pluginListener instanceof EventListener) {
               this.getProxy().getPluginManager().registerListener(this, (EventListener)pluginListener);
            }
         }
      }

   }

   // Builds the encoded string table used by this class
   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 491930451), StringDecoder.decode("", 1550180417), StringDecoder.decode("", 861621029)};
   }

   @Override
   public void setConnectionProvider(ConnectionProvider connectionProvider) {
      this.state.connectionProvider = connectionProvider;
   }

   @Override
   public void shutdown() {
      this.state.shutdown();
   }

   @Override
   public void unregisterListeners(@Nullable PluginListener[] listeners) {
      if (listeners != null) {
         // Mirrors registerListeners: a null array is ignored and entries that are not
         // EventListener instances are skipped.
         for(PluginListener pluginListener : listeners) {
            if (pluginListener instanceof EventListener) {
               this.getProxy().getPluginManager().unregisterListener((EventListener)pluginListener);
            }
         }
      }

   }

   @Override
   public synchronized ThreadPoolExecutor getExecutor() {
      ThreadPoolExecutor executor = this.state.executor;
      if (executor != null) {
         return executor;
      } else {
         // Each thread name is the plugin name followed by strings[0].
         ThreadFactoryBuilder builder = (new ThreadFactoryBuilder()).setNameFormat(this.getName() + strings[0]);

         try {
            // The (Plugin, String) constructor is tried first; NoSuchMethodError is thrown when
            // the proxy running the plugin lacks that constructor.
            builder.setThreadFactory(new GroupedThreadFactory(this, this.getName()));
         } catch (NoSuchMethodError e) {
            // Fall back to the single-argument GroupedThreadFactory constructor
            try {
               // Reflection avoids a compile-time link to the one-argument constructor, and any
               // reflective failure is rethrown unchecked.
               builder.setThreadFactory(GroupedThreadFactory.class.getConstructor(Plugin.class).newInstance(this));
            } catch (ReflectiveOperationException reflectionError) {
               // sneakyThrow never returns; the throw keyword here only satisfies the compiler's
               // flow analysis.
               throw sneakyThrow(reflectionError);
            }
         }

         // In the JDK, newCachedThreadPool returns a ThreadPoolExecutor, so the cast succeeds; it
         // creates threads on demand and reclaims threads idle for 60 seconds.
         this.state.executor = (ThreadPoolExecutor)Executors.newCachedThreadPool(builder.build());
         return this.state.executor;
      }
   }

   @Override
   public boolean isRunning() {
      return this.state.running.get();
   }

   @Override
   public SenderWrapper getStoredConsole() {
      return this.state.consoleSender;
   }

   @Override
   public final byte getApiLevel() {
      return 1;
   }

   @Override
   public void runLater(Runnable runnable, long delay) {
      this.scheduleLater(runnable, delay);
   }

   @Override
   public void scheduleLater(Runnable runnable, long delay) {
      // Zero is allowed, and a negative delay is rejected with strings[2] followed by the value.
      if (delay < 0L) {
         throw new IllegalArgumentException(strings[2] + delay);
      } else {
         // Delay is in ticks of 50 ms, so a delay of 20 runs after 1000 ms.
         this.getProxy().getScheduler().schedule(this, runnable, delay * 50L, TimeUnit.MILLISECONDS);
      }
   }

   @Override
   public PluginModule[] getModules() {
      return this.state.getModules();
   }

   @Override
   public void setDatabase(SqlDatabase sqlDatabase) {
      this.state.database = sqlDatabase;
   }

   @Override
   public void runRepeating(Runnable runnable, long delay, long period) {
      this.scheduleRepeating(runnable, delay, period);
   }

   @Override
   public boolean isEnabled() {
      return this.state.enabled.get();
   }

   @Override
   public SenderWrapper[] getSenders() {
      return this.state.getSenders();
   }

   @Override
   public String getName() {
      return this.getDescription().getName();
   }

   @Override
   public SenderWrapper removeSender(Object target) {
      // Both accepted types are removed by name; any other type throws IllegalArgumentException,
      // and null is returned when no wrapper is stored under that name.
      if (!(target instanceof CommandSender)) {
         if (target instanceof SenderWrapper) {
            return (SenderWrapper)this.state.senderMap.remove(((SenderWrapper)target).getName());
         } else {
            throw new IllegalArgumentException();
         }
      } else {
         CommandSender sender = (CommandSender)target;
         return (SenderWrapper)this.state.senderMap.remove(sender.getName());
      }
   }

   @Override
   public SenderWrapper getConsoleSender() {
      // Goes through wrapSender, so the console wrapper is cached in the sender map;
      // getStoredConsole instead returns state.consoleSender.
      return this.wrapSender(this.getProxy().getConsole());
   }

   @Override
   public String getVersion() {
      return this.getDescription().getVersion();
   }

   @Override
   public boolean isReloadable() {
      return false;
   }

   @Override
   public PluginModule[] getModuleArray() {
      // Returns the state's array field itself rather than going through state.getModules().
      return this.state.modules;
   }

   @Override
   public boolean initialize(String configName, PluginListener[] pluginListeners) {
      return this.state.initialize(configName, pluginListeners);
   }

   @Override
   public void saveResource(String resourcePath) {
      ConfigFile.saveResource(this.getDataFolder(), resourcePath, false);
   }

   @Override
   public void scheduleRepeating(Runnable runnable, long delay, long period) {
      this.getProxy().getScheduler().schedule(this, runnable, delay * 50L, period * 50L, TimeUnit.MILLISECONDS);
   }

   @Override
   public void runAsync(Runnable runnable) {
      this.executeAsync(runnable);
   }

   @Override
   public boolean registerModule(PluginModule pluginModule) {
      // Only a loaded module is installed, and a module that is both types sets both. The result
      // reports isLoaded, not whether anything changed: a loaded module of neither type returns
      // true and installs nothing.
      boolean loaded = pluginModule.isLoaded();
      if (loaded) {
         if (pluginModule instanceof DatabaseModule) {
            // A DatabaseModule that is not also a SqlDatabase throws ClassCastException here.
            this.setDatabase((SqlDatabase)pluginModule);
         }

         if (pluginModule instanceof ConnectionModule) {
            this.setConnectionProvider((ConnectionProvider)pluginModule);
         }
      }

      return loaded;
   }

   public void onDisable() {
      this.shutdown();
   }

   @Override
   public Map getSenderMap() {
      return this.state.senderMap;
   }

   @Override
   public ConfigFile getConfigFile() {
      // Reads strings[1] from the data folder anew on each call through loadConfig; getLocalConfig
      // returns the cached state.configFile instead.
      return this.loadConfig(new File(this.getDataFolder(), strings[1]));
   }

   public PluginState getState() {
      return this.state;
   }

   @Override
   public void startPlugin() {
      this.state.startup();
   }

   @Override
   public SenderWrapper wrapSender(Object sender) {
      if (!(sender instanceof CommandSender)) {
         if (sender instanceof SenderWrapper) {
            // A wrapper is returned as is and is not added to the sender map.
            return (SenderWrapper)sender;
         } else {
            throw new IllegalArgumentException();
         }
      } else {
         CommandSender commandSender = (CommandSender)sender;
         Map senderMap = this.state.senderMap;
         SenderWrapper senderWrapper = (SenderWrapper)senderMap.get(commandSender.getName());
         // A name hit counts only if it wraps this exact sender object, so a new CommandSender
         // under an old name gets a fresh wrapper.
         if (senderWrapper != null && senderWrapper.getSender() == sender) {
            return senderWrapper;
         } else {
            senderWrapper = new BungeeSender(this, commandSender);
            // Overwrites any stale wrapper stored under the same name.
            senderMap.put(commandSender.getName(), senderWrapper);
            return senderWrapper;
         }
      }
   }

   @Override
   public ConfigFile getLocalConfig() {
      return this.state.configFile;
   }

   @Override
   public TaskRunner getTaskRunner() {
      return this.state.taskRunner;
   }

   @Override
   public void unregisterAllListeners() {
      // Removes every listener this plugin holds with the proxy, including ones not registered
      // through registerListeners.
      this.getProxy().getPluginManager().unregisterListeners(this);
   }

   @Override
   public void executeAsync(Runnable command) {
      // The pool is built on first use by getExecutor.
      this.getExecutor().execute(command);
   }

   @Override
   public PluginModule getModule(Class type) {
      return this.state.getModule(type);
   }

   @Override
   public void cancelTasks() {
      // Cancels all proxy scheduler tasks owned by this plugin, including those from scheduleLater
      // and scheduleRepeating; work already on the executor is left running.
      this.getProxy().getScheduler().cancel(this);
   }

   @Override
   public ConfigFile loadConfig(File file) {
      // A new ConfigLoader is created for each call.
      return (new ConfigLoader(this)).load(file);
   }

   public void onEnable() {
      this.startPlugin();
   }

   @Override
   public void execute(Runnable command) {
      this.executeAsync(command);
   }

   @Override
   public long getUptime() {
      return this.state.getUptime();
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
      // RuntimeException return type is never produced; it only lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }
}
