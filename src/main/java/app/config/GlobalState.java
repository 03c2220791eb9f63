package app.config;

import quka.Requester;
import queueclient.QueueApiImpl;
import httpclient.HttpRequester;

public final class GlobalState {

    public static final Requester listener;
    public final static CallbackDelegate tracker;
    public static MessageLooper sessionTask;
    public static String sessionToken;
    public static String sessionId;
    public static String sessionKey;
    public static long deadline;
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
        // Starts with no deadline, whereas reset sets it to -1.
        deadline = Long.MAX_VALUE;
        reportCache = new TimeoutTask();
        timeSpan = new QueryTask();
        reportCallback = new ResponseParser();
    }

    public static final void reset() {
        if(sessionTask != null){
            sessionTask.stop();
        }
        sessionTask = null;
        // Clears the tracker's key. sessionToken and this class's sessionKey field are left as
        // they are.
        tracker.sessionKey = null;
        sessionId = "";
        deadline = -1;
    }
}
