/*
 * Hands a task onward; ListenerQueue calls this once per queued entry.
 */
package app.tasks;

interface Dispatcher {

    void dispatch(Task task);
}
