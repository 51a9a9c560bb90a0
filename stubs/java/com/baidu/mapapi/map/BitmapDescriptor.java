// Stand-in for the Baidu Map SDK's BitmapDescriptor: the image a marker is drawn with; the stand-in map draws no
// markers, so it keeps nothing of the resource or bitmap it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
