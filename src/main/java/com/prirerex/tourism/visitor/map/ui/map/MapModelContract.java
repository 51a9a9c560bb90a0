/*
 * Contract for the map model that declares nothing beyond ModelContract.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import com.prirerex.tourism.basecomponent.mvp.ModelContract;

public interface MapModelContract extends ModelContract {
}
