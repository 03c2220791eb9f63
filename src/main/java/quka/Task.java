/*
 * A single unit of work that takes no arguments and returns nothing.
 */
package quka;

public interface Task {

    void run();
}
