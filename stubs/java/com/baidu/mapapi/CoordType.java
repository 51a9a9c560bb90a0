// Stand-in for the Baidu Map SDK's CoordType: the coordinate systems the map can be set to.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
