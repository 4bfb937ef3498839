/*
 * Keeps the runtime state of one plugin behind a PluginApi and carries out its lifecycle. startup
 * must come first: it records the start time, caches the console sender and sets enabled.
 * initialize then succeeds at most once while enabled, loading the config and registering modules
 * and listeners through the api. shutdown clears both flags, cancels tasks, unregisters listeners
 * and stops the executor if one is set.
 */
package welsara;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PluginState {
   private final PluginApi api;
   private int priority;
   private long startTime;
   ConnectionProvider connectionProvider;
   ThreadPoolExecutor executor;
   /**
    * running guards against a second initialize; enabled is set by startup and read by initialize
    * and getUptime.
    */
   final AtomicBoolean running = new AtomicBoolean();
   final AtomicBoolean enabled = new AtomicBoolean();
   SenderWrapper consoleSender;
   SqlDatabase database;
   final Map senderMap = new ConcurrentHashMap();
   PluginModule[] modules = new PluginModule[0];
   ConfigFile configFile;
   final TaskRunner taskRunner;

   public PluginState(PluginApi api) {
      this.api = api;
      // The api doubles as the task runner, since PluginApi extends TaskRunner.
      this.taskRunner = api;
   }

   public void startup() {
      this.startTime = System.currentTimeMillis();
      this.consoleSender = this.api.getConsoleSender();
      this.enabled.set(true);
   }

   public boolean initialize(String configName, PluginListener[] listeners) {
      // compareAndSet runs only when enabled, so a call before startup leaves running false and a
      // later call can still succeed; of two racing calls only one gets true.
      if (!this.enabled.get() || !this.running.compareAndSet(false, true)) {
         return false;
      } else {
         this.configFile = this.api.loadConfig(new File(this.api.getDataFolder(), configName));
         List loaded = new ArrayList();

         for(PluginListener listener : listeners) {
            // A listener becomes a module only if it is a PluginModule and registerModule accepts
            // it; rejected ones are still passed to registerListeners below.
            if (listener instanceof PluginModule && this.api.registerModule((PluginModule)listener)) {
               loaded.add(listener);
            }
         }

         // Replaces any earlier list with only the accepted modules, in listener order.
         this.modules = (PluginModule[])loaded.toArray(new PluginModule[0]);
         this.api.registerListeners(listeners);
         return true;
      }
   }

   public void shutdown() {
      this.running.set(false);
      this.enabled.set(false);
      this.api.cancelTasks();
      this.api.unregisterAllListeners();
      if (this.executor != null) {
         this.executor.shutdown();
      }
   }

   public PluginModule[] getModules() {
      // Returns a copy, so callers can't change the stored array.
      return this.modules.clone();
   }

   public PluginModule getModule(Class type) {
      for(PluginModule module : this.modules) {
         // The first match in registration order wins, and a module is found by any type it
         // implements; null when none matches.
         if (type.isInstance(module)) {
            return module;
         }
      }

      return null;
   }

   public SenderWrapper[] getSenders() {
      return (SenderWrapper[])this.senderMap.values().toArray(new SenderWrapper[0]);
   }

   public long getUptime() {
      // Gives 0 before startup and again once shutdown has cleared enabled.
      return this.enabled.get() ? System.currentTimeMillis() - this.startTime : 0L;
   }

   public int getPriority() {
      return this.priority;
   }
}
