/*
 * Builder-set ad position and orientation; only the position has a getter.
 */
package com.obvadex.b.main.info;

/** Stand-in for the ad SDK's ad request: the ad position and screen orientation asked for. */
public class ObvaDexAD {
    private final String positionid;
    private final int orientation;

    private ObvaDexAD(Builder builder) {
        positionid = builder.positionid;
        orientation = builder.orientation;
    }

    public String getPositionid() {
        return positionid;
    }

    public static class Builder {
        private String positionid;
        private int orientation;

        public Builder setPositionid(String positionid) {
            this.positionid = positionid;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ObvaDexAD build() {
            return new ObvaDexAD(this);
        }
    }
}
