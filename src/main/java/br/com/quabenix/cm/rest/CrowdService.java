/*
 * Posts either a location or a list of signals as JSON. Replies to location requests are parsed
 * into a CarrierInfo list through CarrierInfoListType and handed to the callback, while signal
 * uploads only report success or error.
 */
package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.model.Location;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.request.Request;
import br.com.quabenix.request.RequestFactory;

import java.lang.reflect.Type;
import java.util.List;

public class CrowdService extends RestClient {

    /**
     * Builds a new token on each call to obtain the runtime List<CarrierInfo> type.
     */
    private Type carrierInfoListType() {
        return new CarrierInfoListType(this).getType();
    }

    public Request getAverageLocation(Location location, boolean updated, ResponseCallback<List<CarrierInfo>> callback) {
        String json = serializer.serialize(location);

        // Sent at high priority with a 15,000 ms timeout.
        Request request = RequestFactory.newRequest("http://api.example/service/average/location").post()
                .body(json).highPriority().timeout(15 * 1000).jsonContent().successListener(newListListener(callback, carrierInfoListType())).errorListener(callback);

        // updated chooses the cache mode: false calls skipCache and true calls useCache, set
        // before execute() runs.
        if (!updated) {
            request.skipCache();
        } else {
            request.useCache();
        }

        request.execute();
        return request;
    }

    public Request uploadSignals(List<Signal> signals, ResponseCallback<Object> callback) {
        String json = serializer.serialize(signals);

        Request request = RequestFactory.newRequest("http://api.example/service/signal/list").post()
                .body(json).normalPriority().jsonContent().successListener(newObjectListener(callback, Object.class)).errorListener(callback);
        request.execute();
        return request;
    }
}
