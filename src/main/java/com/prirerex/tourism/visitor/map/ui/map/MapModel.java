/*
 * Map-screen model that adds nothing to BaseModel or to its contract.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import com.prirerex.tourism.basecomponent.mvp.BaseModel;

public class MapModel extends BaseModel implements MapModelContract {

}
