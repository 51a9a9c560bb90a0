// Stand-in for the Baidu Location SDK's Address: the address parts of a fix; address is the parts joined.
package com.baidu.location;

public class Address {
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String address;

    private Address(Builder builder) {
        province = builder.province;
        city = builder.city;
        district = builder.district;
        street = builder.street;
        StringBuilder joined = new StringBuilder();
        for (String part : new String[]{province, city, district, street}) {
            if (part != null) {
                joined.append(part);
            }
        }
        address = joined.length() == 0 ? null : joined.toString();
    }

    /**
     * Only province, city, district and street can be set in this stub, while the SDK's Address
     * also carries parts such as country and street number.
     */
    public static class Builder {
        private String province;
        private String city;
        private String district;
        private String street;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
