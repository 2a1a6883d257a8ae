/*
 * Posts a user as JSON to save it, to ask for premium, or to update a request status. saveUser
 * returns a parsed User, while the other two calls only report success or error.
 */
package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.model.User;
import br.com.quabenix.request.Request;
import br.com.quabenix.request.RequestFactory;

public class UserService extends RestClient {

    public Request saveUser(User user, ResponseCallback<User> callback) {
        String json = serializer.serialize(user);

        // Timeout is 10,000 ms, and the success listener parses the reply data as a User.
        Request request = RequestFactory.newRequest("http://api.example/service/user").timeout(10 * 1000)
                .post().body(json).normalPriority().jsonContent().successListener(newObjectListener(callback, User.class)).errorListener(callback);
        request.execute();
        return request;
    }

    public Request requestPremium(User user, ResponseCallback<Object> callback) {
        String json = serializer.serialize(user);

        // Same 10,000 ms timeout; the reply data is read as a plain Object.
        Request request = RequestFactory.newRequest("http://api.example/service/user/premium_request").timeout(10 * 1000)
                .post().body(json).normalPriority().jsonContent().successListener(newObjectListener(callback, Object.class)).errorListener(callback);
        request.execute();
        return request;
    }

    public Request updateRequestStatus(User user, ResponseCallback<Object> callback) {
        String json = serializer.serialize(user);

        // Unlike the two calls above, this request sets no timeout.
        Request request = RequestFactory.newRequest("http://api.example/service/user/update_request_status")
                .post().body(json).normalPriority().jsonContent().successListener(newObjectListener(callback, Object.class)).errorListener(callback);
        request.execute();
        return request;
    }

}
