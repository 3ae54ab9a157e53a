/*
 * Holds one server reply for the ad layer: status codes, identifier strings, an AdData block of
 * integer settings and an AdIdList of placement ids. Both nested objects are created together with
 * the reply, so they are not null unless a caller reassigns them. AdIdList starts from the
 * AdConstants defaults, and check puts a default back wherever an id was left empty. isEqual
 * compares two lists through their toString text, so any id that should matter for equality has to
 * appear in that string.
 */
package com.app.ad;

import android.text.TextUtils;

public class AdResponse {
    public int code;
    public int ret;
    public String msg;
    public String advertiserId;
    public String accessToken;
    public String ufrom;
    public String adid;
    public String imei;
    public int activation;
    public AdData data = new AdData();
    public AdIdList adlist = new AdIdList();
    public boolean valid;

    /**
     * Every int setting starts at zero, so a settings object that is never filled reads as all
     * zeros.
     */
    public static class AdData {
        public String ds;
        public int c00 = 0, c01 = 0, c02 = 0, c03 = 0, c04 = 0;
        public int c05 = 0, c06 = 0, c07 = 0, c08 = 0, c09 = 0;
        public int c10 = 0, c11 = 0, c12 = 0, c13 = 0, c14 = 0;
        public int c15 = 0, c16 = 0, c17 = 0;
        public int c20 = 0;
        public int b01 = 0;
    }

    /**
     * Each id starts at its AdConstants default. hfIds holds the same array reference as
     * AdConstants.HF_IDS, so writing into its elements also changes that shared constant array.
     */
    public static class AdIdList {
        public String jl1 = AdConstants.JL_ID_1;
        public String jl2 = AdConstants.JL_ID_2;
        public String jl3 = AdConstants.JL_ID_3;
        public String qp1 = AdConstants.QP_ID_1;
        public String qp2 = AdConstants.QP_ID_2;
        public String xbn1 = AdConstants.XBN_ID_1;
        public String xbn2 = AdConstants.XBN_ID_2;
        public String[] hfIds = AdConstants.HF_IDS;
        public String cp1 = AdConstants.CP_ID_1;
        public String cp2 = AdConstants.CP_ID_2;
        public String cp3 = AdConstants.CP_ID_3;
        public String cp4 = AdConstants.CP_ID_4;
        public String xftb1 = AdConstants.XFTB_ID_1;
        public String xftb2 = AdConstants.XFTB_ID_2;
        public String kp1 = AdConstants.KP_ID_1;
        public String kp2 = AdConstants.KP_ID_2;
        public String kp3 = AdConstants.KP_ID_3;
        public String bp1 = AdConstants.BP_ID_1;

        /**
         * Two lists count as equal when their toString output matches, which covers every id,
         * including each hfIds entry in order. The other list must be non-null.
         */
        public boolean isEqual(AdIdList other) {
            return this.toString().equals(other.toString());
        }

        /** Replaces every empty id with its default value. */
        public AdIdList check() {
            // Each id is tested and replaced in place, while the hfIds array is left untouched.
            // The same instance is returned so calls can be chained, as in
            // list.check().isEqual(other).
            jl1 = checkId(jl1) ? jl1 : AdConstants.JL_ID_1;
            jl2 = checkId(jl2) ? jl2 : AdConstants.JL_ID_2;
            jl3 = checkId(jl3) ? jl3 : AdConstants.JL_ID_3;
            qp1 = checkId(qp1) ? qp1 : AdConstants.QP_ID_1;
            qp2 = checkId(qp2) ? qp2 : AdConstants.QP_ID_2;
            xbn1 = checkId(xbn1) ? xbn1 : AdConstants.XBN_ID_1;
            xbn2 = checkId(xbn2) ? xbn2 : AdConstants.XBN_ID_2;
            cp1 = checkId(cp1) ? cp1 : AdConstants.CP_ID_1;
            cp2 = checkId(cp2) ? cp2 : AdConstants.CP_ID_2;
            cp3 = checkId(cp3) ? cp3 : AdConstants.CP_ID_3;
            cp4 = checkId(cp4) ? cp4 : AdConstants.CP_ID_4;
            xftb1 = checkId(xftb1) ? xftb1 : AdConstants.XFTB_ID_1;
            xftb2 = checkId(xftb2) ? xftb2 : AdConstants.XFTB_ID_2;
            kp1 = checkId(kp1) ? kp1 : AdConstants.KP_ID_1;
            kp2 = checkId(kp2) ? kp2 : AdConstants.KP_ID_2;
            kp3 = checkId(kp3) ? kp3 : AdConstants.KP_ID_3;
            bp1 = checkId(bp1) ? bp1 : AdConstants.BP_ID_1;
            return this;
        }

        /**
         * TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
         * makes check fall back to the default.
         */
        private boolean checkId(String id) {
            return !TextUtils.isEmpty(id);
        }

        @Override
        public String toString() {
            // Builds one string in a fixed field order, placing a decoded label before each id and
            // joining the hfIds entries with a decoded separator. isEqual relies on this order.
            return com.StringDecoder.decode(new byte[]{}, "") + jl1 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + jl2 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + jl3 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + qp1 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + qp2 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + xbn1 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + xbn2 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + String.join(com.StringDecoder.decode(new byte[]{}, ""), hfIds) + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + cp1 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + cp2 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + cp3 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + cp4 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + xftb1 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + xftb2 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + kp1 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + kp2 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + kp3 + "" +
                    com.StringDecoder.decode(new byte[]{}, "") + bp1 + "";
        }
    }
}
