package app.config;

import quka.Requester;
import queueclient.QueueApiImpl;
import httpclient.HttpRequester;

public final class GlobalState {

    public static final Requester requester;
    public final static CallbackDelegate callbackDelegate;
    public static MessageLooper messageLooper;
    public static String queueToken;
    public static String hostUrl;
    public static String tenantKey;
    public static long minSeatNo;
    public final static TimeoutTask timeoutTask;
    public final static QueryTask queryTask;
    public static final ResponseParser responseParser;

    static {
        // RequestMethodTable.values[0] is 2, so requester is a QueueApiImpl. Only 1 selects
        // HttpRequester.
        switch (RequestMethodTable.values[0]) {
            case 1:
                requester = new HttpRequester();
                break;
            case 2:
                requester = new QueueApiImpl();
                break;
            default:
                requester = new QueueApiImpl();
                break;
        }
        callbackDelegate = new CallbackDelegate();
        hostUrl = "";
        // Starts with no seat, whereas reset sets it to -1.
        minSeatNo = Long.MAX_VALUE;
        timeoutTask = new TimeoutTask();
        queryTask = new QueryTask();
        responseParser = new ResponseParser();
    }

    public static final void reset() {
        if(messageLooper != null){
            messageLooper.stop();
        }
        messageLooper = null;
        // Clears the callbackDelegate's callback and the queue token; tenantKey is left as it is.
        callbackDelegate.setCallback(null);
        queueToken = null;
        hostUrl = "";
        minSeatNo = -1;
    }
}
