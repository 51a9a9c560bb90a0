/*
 * Wraps the market-shopping reply so that its returnValue reuses the restaurant-and-hotel field
 * set instead of declaring its own.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getMarketShoppingInfo as the map reads it.
 */
public class ResponseShopMarket extends BaseResult {
    /**
     * Null when the reply carries no returnValue.
     */
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    /** The same fields as a restaurant's or hotel's. */
    public static class ReturnValueBean extends ResponseRestHotel.RestOrHotel {
    }
}
