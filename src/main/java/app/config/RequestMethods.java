/*
 * Holds the request method numbers 1 and 2 and hands out copies of their leading entries.
 */
package app.config;

public abstract class RequestMethods {

    public static final int[] values = {1, 2};

    public static int[] copyValues(int count) {
        // A count above 2 makes arraycopy throw IndexOutOfBoundsException, and a negative count
        // fails while the array is being created.
        int[] copy = new int[count];
        System.arraycopy(values, 0, copy, 0, count);
        return copy;
    }

}
