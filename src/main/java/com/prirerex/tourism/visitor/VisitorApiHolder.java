/*
 * Creates the VisitorService proxy from ApiServiceFactory on the first getApi call and returns
 * that same instance on every later call.
 */
package com.prirerex.tourism.visitor;

import com.prirerex.tourism.basecomponent.network.ApiServiceFactory;

public final class VisitorApiHolder {

    static VisitorService apiService;

    public static VisitorService getApi() {
        if (VisitorApiHolder.apiService == null) {
            VisitorApiHolder.apiService = ApiServiceFactory.getInstance()
                    .create(VisitorService.class);
        }
        return VisitorApiHolder.apiService;
    }

}
