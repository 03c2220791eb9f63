/*
 * Fills a two-slot table sized from RequestMethods.copyValues(2): slot 0 gets 2 and slot 1 gets 1.
 */
package app.config;

public abstract class RequestMethodTable {

    /**
     * RequestMethods 中各值对应的请求方式编号
     */
    public static final int[] values;

    static {
        int[] table = new int[RequestMethods.copyValues(2).length];
        table[1] = 1;
        table[0] = 2;
        values = table;
    }

}
