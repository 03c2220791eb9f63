package app.config;

import quka.Requester;
import queueclient.QueueApiImpl;
import httpclient.HttpRequester;

public final class GlobalState {

    public static final Requester listener;
    public final static CallbackDelegate tracker;
    public static MessageLooper sessionTask;
    public static String sessionLabel;
    public static String sessionId;
    public static String tenantKey;
    public static long minSeatNo;
    public final static TimeoutTask reportCache;
    public final static QueryTask timeSpan;
    public static final ResponseParser reportCallback;

    static {
        // ProfileTable.values[0] is 2, so listener is a QueueApiImpl. Only 1 selects
        // HttpRequester.
        int type = ProfileTable.values[0];
        switch (type) {
            case 1:
                listener = new HttpRequester();
                break;
            case 2:
                listener = new QueueApiImpl();
                break;
            default:
                listener = new QueueApiImpl();
                break;
        }
        tracker = new CallbackDelegate();
        sessionId = "";
        // Starts with no seat, whereas reset sets it to -1.
        minSeatNo = Long.MAX_VALUE;
        reportCache = new TimeoutTask();
        timeSpan = new QueryTask();
        reportCallback = new ResponseParser();
    }

    public static final void reset() {
        if(sessionTask != null){
            sessionTask.stop();
        }
        sessionTask = null;
        // Clears the tracker's callback and the queue token; tenantKey is left as it is.
        tracker.setCallback(null);
        sessionLabel = null;
        sessionId = "";
        minSeatNo = -1;
    }
}
