/*
 * Looks up a carrier by network operator and operator name with a cached GET request, and passes
 * the parsed Carrier to the callback.
 */
package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.request.Request;
import br.com.quabenix.request.RequestFactory;

public class CarrierService extends RestClient {

    public Request findCarrier(String networkOperator, String networkOperatorName, ResponseCallback<Carrier> callback) {
        // Both arguments fill the path in order. The cache time, 604,800,000, is seven days in
        // milliseconds, and the callback also serves as the error listener.
        Request request = RequestFactory.newRequest(String.format("http://api.example/service/carrier/find/%1$s/%2$s",
                networkOperator, networkOperatorName)).get().cacheTime(7 * 24 * 60 * 60 * 1000).shouldCache().plainContent().successListener(
                newObjectListener(callback, Carrier.class)).errorListener(callback);
        request.execute();
        return request;
    }
}
