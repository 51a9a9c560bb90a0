// Stand-in for the Baidu Location SDK's LocationClientOption: the location request settings; the stand-in client has no device to configure.
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setCoorType(String coorType) {
    }
}
