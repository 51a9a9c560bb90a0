/*
 * Parsed reply that carries the map's side-menu entries, each with a name and two image strings,
 * plus a selected flag kept only on the client.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getAppMapButton: returnValue lists the side menu; selected is kept on the client only.
 */
public class MapMenuButton extends BaseResult {
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String name;
        private String imgNorml;
        private String imgPress;
        /**
         * transient keeps the flag out of the serialized form; as a primitive it starts false, and
         * only setSelected changes it.
         */
        private transient boolean selected;

        public String getName() {
            return name;
        }

        public String getImgNorml() {
            return imgNorml;
        }

        public String getImgPress() {
            return imgPress;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
