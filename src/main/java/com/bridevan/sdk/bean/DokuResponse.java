/*
 * Holds the data of a payment order as plain serializable objects: a top-level record with user
 * id, order number, pay-way code, amount and pay-way name, which owns one OrderInfoBean; that in
 * turn owns one AndroidParamBean of upper-case named String fields and one ResponseMessage with
 * two String fields. Every class here only stores values through paired getters and setters and
 * prints them in toString. None of them validates, converts or derives anything, so whatever a
 * setter receives, including null, is what the getter returns. Callers reach nested data by
 * walking getOrderInfo and then getAndroid_param or getResponseMessage, any of which may return
 * null.
 */
package com.bridevan.sdk.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java computes one from the class
 * shape. Adding, removing or retyping a field changes that value, and copies serialized earlier
 * will then fail to deserialize. Every field is an int, a String or one of the nested Serializable
 * classes below, which lets the whole object tree serialize.
 */
public class DokuResponse implements Serializable {

    /**
     * Primitive ints default to 0, so an unset userId or payWay cannot be told apart from one
     * explicitly set to 0.
     */
    private int userId;
    private String orderNo;
    private int payWay;
    /**
     * The amount is kept as text and never parsed here, so its format and precision are exactly
     * what the setter was given; any arithmetic needs a conversion done by the caller.
     */
    private String amount;
    private String payWayName;
    /**
     * Stays null until setOrderInfo is called. getOrderInfo returns this same reference, so
     * changes made through the returned object are seen by this response too.
     */
    private OrderInfoBean orderInfo;


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Builds the text by string concatenation, which turns a null String or a null orderInfo into
     * the word null instead of throwing. A fresh instance prints DokuResponse{userId=0,
     * orderNo='null', payWay=0, amount='null', payWayName='null', orderInfo=null}. When orderInfo
     * is set, its own toString runs and prints the two nested beans, so the output covers every
     * level.
     */
    @Override
    public String toString() {
        return "DokuResponse{" +
                "userId=" + userId +
                ", orderNo='" + orderNo + '\'' +
                ", payWay=" + payWay +
                ", amount='" + amount + '\'' +
                ", payWayName='" + payWayName + '\'' +
                ", orderInfo=" + orderInfo +
                '}';
    }

    /**
     * Static nested class, so it needs no enclosing DokuResponse instance and can be created or
     * serialized on its own. It groups the order details, the AndroidParamBean parameter set, and
     * a response code together with its ResponseMessage.
     */
    public static class OrderInfoBean implements Serializable {

        /**
         * tn is the only int field of this class and defaults to 0 when never set; every other
         * scalar field is a String that defaults to null.
         */
        private int tn;
        /**
         * Field names use underscores, and the accessors copy them exactly (getMall_id,
         * setShared_key). Renaming a field therefore also means renaming its getter, its setter
         * and the label printed by toString.
         */
        private String mall_id;
        private String shared_key;
        private String code;
        private String url;
        private String notify;
        private String postdata;
        private AndroidParamBean android_param;
        private String public_key;
        private String payment_channel;
        /**
         * Held as a String rather than a boolean, so no true/false conversion happens; any text,
         * or null, is stored as given.
         */
        private String is_sdk;
        /**
         * responseCode is a String, so comparisons against a code need equals rather than ==. It
         * is set separately from responseMessage, and nothing in this class keeps the two in step.
         */
        private String responseCode;
        private ResponseMessage responseMessage;

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public ResponseMessage getResponseMessage() {
            return responseMessage;
        }

        public void setResponseMessage(ResponseMessage responseMessage) {
            this.responseMessage = responseMessage;
        }

        public int getTn() {
            return tn;
        }

        public void setTn(int tn) {
            this.tn = tn;
        }

        public String getMall_id() {
            return mall_id;
        }

        public void setMall_id(String mall_id) {
            this.mall_id = mall_id;
        }

        public String getShared_key() {
            return shared_key;
        }

        public void setShared_key(String shared_key) {
            this.shared_key = shared_key;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNotify() {
            return notify;
        }

        public void setNotify(String notify) {
            this.notify = notify;
        }

        public String getPostdata() {
            return postdata;
        }

        public void setPostdata(String postdata) {
            this.postdata = postdata;
        }

        /**
         * Returns the stored nested object itself, or null when setAndroid_param was never called,
         * so callers should check for null before reading its fields.
         */
        public AndroidParamBean getAndroid_param() {
            return android_param;
        }

        public void setAndroid_param(AndroidParamBean android_param) {
            this.android_param = android_param;
        }

        public String getPublic_key() {
            return public_key;
        }

        public void setPublic_key(String public_key) {
            this.public_key = public_key;
        }

        public String getPayment_channel() {
            return payment_channel;
        }

        public void setPayment_channel(String payment_channel) {
            this.payment_channel = payment_channel;
        }

        public String getIs_sdk() {
            return is_sdk;
        }

        public void setIs_sdk(String is_sdk) {
            this.is_sdk = is_sdk;
        }

        /**
         * Lists all thirteen fields in declaration order, quoting each String value and printing
         * the two nested objects through their own toString. Unset values show as null, so a fresh
         * instance begins OrderInfoBean{tn=0, mall_id='null', shared_key='null', and so on.
         */
        @Override
        public String toString() {
            return "OrderInfoBean{" +
                    "tn=" + tn +
                    ", mall_id='" + mall_id + '\'' +
                    ", shared_key='" + shared_key + '\'' +
                    ", code='" + code + '\'' +
                    ", url='" + url + '\'' +
                    ", notify='" + notify + '\'' +
                    ", postdata='" + postdata + '\'' +
                    ", android_param=" + android_param +
                    ", public_key='" + public_key + '\'' +
                    ", payment_channel='" + payment_channel + '\'' +
                    ", is_sdk='" + is_sdk + '\'' +
                    ", responseCode='" + responseCode + '\'' +
                    ", responseMessage=" + responseMessage +
                    '}';
        }

        /**
         * Holds twenty-two String fields named in upper case. Every value, amounts and dates
         * included, is text that is neither parsed nor checked, so formats are set entirely by
         * whoever fills the object. Being static, it can be built without an OrderInfoBean.
         */
        public static class AndroidParamBean implements Serializable {

            /**
             * The accessors follow these upper-case names letter for letter (getMALLID,
             * setBASKET), so renaming a field means changing its getter, its setter and its
             * toString label together.
             */
            private String MALLID;
            private String BASKET;
            private String CHAINMERCHANT;
            private String CURRENCY;
            private String PURCHASECURRENCY;
            /**
             * AMOUNT and PURCHASEAMOUNT, like CURRENCY and PURCHASECURRENCY, are separate fields
             * with no code tying them together; setting one leaves the other unchanged.
             */
            private String AMOUNT;
            private String PURCHASEAMOUNT;
            /**
             * REQUESTDATETIME and BIRTHDATE are plain Strings, so no date format is imposed or
             * checked here.
             */
            private String REQUESTDATETIME;
            private String TRANSIDMERCHANT;
            private String WORDS;
            private String EMAIL;
            private String NAME;
            private String ADDRESS;
            private String COUNTRY;
            private String STATE;
            private String CITY;
            private String PROVINCE;
            private String ZIPCODE;
            private String HOMEPHONE;
            private String MOBILEPHONE;
            private String WORKPHONE;
            private String BIRTHDATE;

            public String getMALLID() {
                return MALLID;
            }

            public void setMALLID(String MALLID) {
                this.MALLID = MALLID;
            }

            public String getBASKET() {
                return BASKET;
            }

            public void setBASKET(String BASKET) {
                this.BASKET = BASKET;
            }

            public String getCHAINMERCHANT() {
                return CHAINMERCHANT;
            }

            public void setCHAINMERCHANT(String CHAINMERCHANT) {
                this.CHAINMERCHANT = CHAINMERCHANT;
            }

            public String getCURRENCY() {
                return CURRENCY;
            }

            public void setCURRENCY(String CURRENCY) {
                this.CURRENCY = CURRENCY;
            }

            public String getPURCHASECURRENCY() {
                return PURCHASECURRENCY;
            }

            public void setPURCHASECURRENCY(String PURCHASECURRENCY) {
                this.PURCHASECURRENCY = PURCHASECURRENCY;
            }

            public String getAMOUNT() {
                return AMOUNT;
            }

            public void setAMOUNT(String AMOUNT) {
                this.AMOUNT = AMOUNT;
            }

            public String getPURCHASEAMOUNT() {
                return PURCHASEAMOUNT;
            }

            public void setPURCHASEAMOUNT(String PURCHASEAMOUNT) {
                this.PURCHASEAMOUNT = PURCHASEAMOUNT;
            }

            public String getREQUESTDATETIME() {
                return REQUESTDATETIME;
            }

            public void setREQUESTDATETIME(String REQUESTDATETIME) {
                this.REQUESTDATETIME = REQUESTDATETIME;
            }

            public String getTRANSIDMERCHANT() {
                return TRANSIDMERCHANT;
            }

            public void setTRANSIDMERCHANT(String TRANSIDMERCHANT) {
                this.TRANSIDMERCHANT = TRANSIDMERCHANT;
            }

            public String getWORDS() {
                return WORDS;
            }

            public void setWORDS(String WORDS) {
                this.WORDS = WORDS;
            }

            public String getEMAIL() {
                return EMAIL;
            }

            public void setEMAIL(String EMAIL) {
                this.EMAIL = EMAIL;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public void setADDRESS(String ADDRESS) {
                this.ADDRESS = ADDRESS;
            }

            public String getCOUNTRY() {
                return COUNTRY;
            }

            public void setCOUNTRY(String COUNTRY) {
                this.COUNTRY = COUNTRY;
            }

            public String getSTATE() {
                return STATE;
            }

            public void setSTATE(String STATE) {
                this.STATE = STATE;
            }

            public String getCITY() {
                return CITY;
            }

            public void setCITY(String CITY) {
                this.CITY = CITY;
            }

            public String getPROVINCE() {
                return PROVINCE;
            }

            public void setPROVINCE(String PROVINCE) {
                this.PROVINCE = PROVINCE;
            }

            public String getZIPCODE() {
                return ZIPCODE;
            }

            public void setZIPCODE(String ZIPCODE) {
                this.ZIPCODE = ZIPCODE;
            }

            public String getHOMEPHONE() {
                return HOMEPHONE;
            }

            public void setHOMEPHONE(String HOMEPHONE) {
                this.HOMEPHONE = HOMEPHONE;
            }

            public String getMOBILEPHONE() {
                return MOBILEPHONE;
            }

            public void setMOBILEPHONE(String MOBILEPHONE) {
                this.MOBILEPHONE = MOBILEPHONE;
            }

            public String getWORKPHONE() {
                return WORKPHONE;
            }

            public void setWORKPHONE(String WORKPHONE) {
                this.WORKPHONE = WORKPHONE;
            }

            public String getBIRTHDATE() {
                return BIRTHDATE;
            }

            public void setBIRTHDATE(String BIRTHDATE) {
                this.BIRTHDATE = BIRTHDATE;
            }

            /**
             * Prints the twenty-two fields in declaration order as NAME='value', so any field
             * never set shows as 'null'. For example, an instance with only MALLID set to 1 prints
             * AndroidParamBean{MALLID='1', BASKET='null', and so on through BIRTHDATE='null'}.
             */
            @Override
            public String toString() {
                return "AndroidParamBean{" +
                        "MALLID='" + MALLID + '\'' +
                        ", BASKET='" + BASKET + '\'' +
                        ", CHAINMERCHANT='" + CHAINMERCHANT + '\'' +
                        ", CURRENCY='" + CURRENCY + '\'' +
                        ", PURCHASECURRENCY='" + PURCHASECURRENCY + '\'' +
                        ", AMOUNT='" + AMOUNT + '\'' +
                        ", PURCHASEAMOUNT='" + PURCHASEAMOUNT + '\'' +
                        ", REQUESTDATETIME='" + REQUESTDATETIME + '\'' +
                        ", TRANSIDMERCHANT='" + TRANSIDMERCHANT + '\'' +
                        ", WORDS='" + WORDS + '\'' +
                        ", EMAIL='" + EMAIL + '\'' +
                        ", NAME='" + NAME + '\'' +
                        ", ADDRESS='" + ADDRESS + '\'' +
                        ", COUNTRY='" + COUNTRY + '\'' +
                        ", STATE='" + STATE + '\'' +
                        ", CITY='" + CITY + '\'' +
                        ", PROVINCE='" + PROVINCE + '\'' +
                        ", ZIPCODE='" + ZIPCODE + '\'' +
                        ", HOMEPHONE='" + HOMEPHONE + '\'' +
                        ", MOBILEPHONE='" + MOBILEPHONE + '\'' +
                        ", WORKPHONE='" + WORKPHONE + '\'' +
                        ", BIRTHDATE='" + BIRTHDATE + '\'' +
                        '}';
            }
        }

        /**
         * Static nested class that OrderInfoBean holds as its responseMessage; it stores and
         * returns its two String fields unchanged.
         */
        public static class ResponseMessage implements Serializable {

            private String id;
            private String en;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }

            /**
             * Prints both fields quoted. With id set to a and en left unset, the result is
             * ResponseMessage{id='a', en='null'}.
             */
            @Override
            public String toString() {
                return "ResponseMessage{" +
                        "id='" + id + '\'' +
                        ", en='" + en + '\'' +
                        '}';
            }
        }
    }
}
