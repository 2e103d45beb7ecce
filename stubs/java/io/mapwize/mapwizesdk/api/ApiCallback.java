// Stand-in for the Mapwize SDK, which is not served: the callback through which the API object
// answers a request. Exactly two abstract methods, as the app's anonymous implementations need.
package io.mapwize.mapwizesdk.api;

public interface ApiCallback<T> {

    void onSuccess(T object);

    void onFailure(Throwable t);
}
