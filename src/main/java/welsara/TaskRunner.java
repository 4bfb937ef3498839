/*
 * Scheduling hooks: run once after a delay, repeatedly with a period, or asynchronously.
 */
package welsara;

public interface TaskRunner {
   void runLater(Runnable runnable, long delay);

   void runRepeating(Runnable runnable, long delay, long period);

   void runAsync(Runnable runnable);
}
