package quka;

import app.config.ResponseParser;
import app.config.ResultForwarder;

public interface Requester {

    /**
     * The two overloads differ only in the last parameter type, so a bare null there needs a cast
     * to compile.
     */
    void request(String q, String key, String tail, String fail, ResultForwarder requestCallback);

    void request(String q, String key, String tail, String renew, ResponseParser localQnCallback);

}
