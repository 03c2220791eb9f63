package quka;

import app.config.ResponseParser;
import app.config.ResultForwarder;

public interface Requester {

    /**
     * cancel leaves the queue, query asks for the queue state.
     */
    void cancel(String hostUrl, String token, String channel, String requestId, ResultForwarder callback);

    void query(String hostUrl, String token, String channel, String requestId, ResponseParser callback);

}
