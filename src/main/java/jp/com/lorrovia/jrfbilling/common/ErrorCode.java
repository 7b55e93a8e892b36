/*
 * Defines the application's error codes as String constants whose value always equals the five
 * digits in the constant's name. The codes are grouped by leading digit into blocks from 1xxxx to
 * 5xxxx. The class has no behaviour, so callers only compare codes against these fields.
 */
package jp.com.lorrovia.jrfbilling.common;

/**
 * this class holds the error codes.
 *
 */
public class ErrorCode {

    /**
     * Each value is a literal in a static final String field, which makes it a compile-time
     * constant that Java copies into every class reading it. After a value changes, those classes
     * must be recompiled or they keep the old text. Because they are constants, the fields can
     * also serve as case labels in a switch over a String.
     */
    public static final String ERROR_CODE_10001 = "10001";
    /**
     * Compare codes with equals. Using == between one of these constants and a string built at run
     * time compares references, and it can be false even when the text matches.
     */
    public static final String ERROR_CODE_10002 = "10002";
    /**
     * Every value has exactly five digits, so string order matches numeric order. For example,
     * "10026".compareTo("20001") is negative, just as 10026 is less than 20001.
     */
    public static final String ERROR_CODE_10003 = "10003";
    public static final String ERROR_CODE_10004 = "10004";
    public static final String ERROR_CODE_10005 = "10005";
    public static final String ERROR_CODE_10006 = "10006";
    public static final String ERROR_CODE_10007 = "10007";
    public static final String ERROR_CODE_10008 = "10008";
    public static final String ERROR_CODE_10009 = "10009";
    public static final String ERROR_CODE_10010 = "10010";
    public static final String ERROR_CODE_10011 = "10011";
    public static final String ERROR_CODE_10012 = "10012";
    public static final String ERROR_CODE_10013 = "10013";
    public static final String ERROR_CODE_10014 = "10014";
    public static final String ERROR_CODE_10015 = "10015";
    public static final String ERROR_CODE_10016 = "10016";
    public static final String ERROR_CODE_10017 = "10017";
    public static final String ERROR_CODE_10018 = "10018";
    public static final String ERROR_CODE_10019 = "10019";
    public static final String ERROR_CODE_10020 = "10020";
    public static final String ERROR_CODE_10021 = "10021";
    public static final String ERROR_CODE_10022 = "10022";
    public static final String ERROR_CODE_10023 = "10023";
    public static final String ERROR_CODE_10024 = "10024";
    public static final String ERROR_CODE_10025 = "10025";
    public static final String ERROR_CODE_10026 = "10026";
    /**
     * The block jumps from 10026 to 10029, with no field for 10027 or 10028, so a code with those
     * digits matches none of these fields. The 1xxxx block holds 32 constants in all.
     */
    public static final String ERROR_CODE_10029 = "10029";
    public static final String ERROR_CODE_10030 = "10030";
    public static final String ERROR_CODE_10031 = "10031";
    public static final String ERROR_CODE_10032 = "10032";
    public static final String ERROR_CODE_10033 = "10033";
    public static final String ERROR_CODE_10034 = "10034";
    /**
     * The 2xxxx block runs without a break from 20001 to 20012, twelve constants.
     */
    public static final String ERROR_CODE_20001 = "20001";
    public static final String ERROR_CODE_20002 = "20002";
    public static final String ERROR_CODE_20003 = "20003";
    public static final String ERROR_CODE_20004 = "20004";
    public static final String ERROR_CODE_20005 = "20005";
    public static final String ERROR_CODE_20006 = "20006";
    public static final String ERROR_CODE_20007 = "20007";
    public static final String ERROR_CODE_20008 = "20008";
    public static final String ERROR_CODE_20009 = "20009";
    public static final String ERROR_CODE_20010 = "20010";
    public static final String ERROR_CODE_20011 = "20011";
    public static final String ERROR_CODE_20012 = "20012";
    /**
     * The 3xxxx block is the largest, with 51 constants: 30001 to 30049 in sequence, then 30052
     * and 30057. DialogUtil's verification dialog uses string resources whose names end in these
     * digits rather than these fields, so changing a value here does not change the text that
     * dialog shows.
     */
    public static final String ERROR_CODE_30001 = "30001";
    public static final String ERROR_CODE_30002 = "30002";
    public static final String ERROR_CODE_30003 = "30003";
    public static final String ERROR_CODE_30004 = "30004";
    public static final String ERROR_CODE_30005 = "30005";
    public static final String ERROR_CODE_30006 = "30006";
    public static final String ERROR_CODE_30007 = "30007";
    public static final String ERROR_CODE_30008 = "30008";
    public static final String ERROR_CODE_30009 = "30009";
    public static final String ERROR_CODE_30010 = "30010";
    public static final String ERROR_CODE_30011 = "30011";
    public static final String ERROR_CODE_30012 = "30012";
    public static final String ERROR_CODE_30013 = "30013";
    public static final String ERROR_CODE_30014 = "30014";
    public static final String ERROR_CODE_30015 = "30015";
    public static final String ERROR_CODE_30016 = "30016";
    public static final String ERROR_CODE_30017 = "30017";
    public static final String ERROR_CODE_30018 = "30018";
    public static final String ERROR_CODE_30019 = "30019";
    public static final String ERROR_CODE_30020 = "30020";
    public static final String ERROR_CODE_30021 = "30021";
    public static final String ERROR_CODE_30022 = "30022";
    public static final String ERROR_CODE_30023 = "30023";
    public static final String ERROR_CODE_30024 = "30024";
    public static final String ERROR_CODE_30025 = "30025";
    public static final String ERROR_CODE_30026 = "30026";
    public static final String ERROR_CODE_30027 = "30027";
    public static final String ERROR_CODE_30028 = "30028";
    public static final String ERROR_CODE_30029 = "30029";
    public static final String ERROR_CODE_30030 = "30030";
    public static final String ERROR_CODE_30031 = "30031";
    public static final String ERROR_CODE_30032 = "30032";
    public static final String ERROR_CODE_30033 = "30033";
    public static final String ERROR_CODE_30034 = "30034";
    public static final String ERROR_CODE_30035 = "30035";
    public static final String ERROR_CODE_30036 = "30036";
    public static final String ERROR_CODE_30037 = "30037";
    public static final String ERROR_CODE_30038 = "30038";
    public static final String ERROR_CODE_30039 = "30039";
    public static final String ERROR_CODE_30040 = "30040";
    public static final String ERROR_CODE_30041 = "30041";
    public static final String ERROR_CODE_30042 = "30042";
    public static final String ERROR_CODE_30043 = "30043";
    public static final String ERROR_CODE_30044 = "30044";
    public static final String ERROR_CODE_30045 = "30045";
    public static final String ERROR_CODE_30046 = "30046";
    public static final String ERROR_CODE_30047 = "30047";
    public static final String ERROR_CODE_30048 = "30048";
    public static final String ERROR_CODE_30049 = "30049";
    /**
     * No field exists for 30050, 30051 or 30053 to 30056.
     */
    public static final String ERROR_CODE_30052 = "30052";
    public static final String ERROR_CODE_30057 = "30057";
    /**
     * The 4xxxx block has 20 constants: 40001 to 40019 in order, then one jump to 40034.
     */
    public static final String ERROR_CODE_40001 = "40001";
    public static final String ERROR_CODE_40002 = "40002";
    public static final String ERROR_CODE_40003 = "40003";
    public static final String ERROR_CODE_40004 = "40004";
    public static final String ERROR_CODE_40005 = "40005";
    public static final String ERROR_CODE_40006 = "40006";
    public static final String ERROR_CODE_40007 = "40007";
    public static final String ERROR_CODE_40008 = "40008";
    public static final String ERROR_CODE_40009 = "40009";
    public static final String ERROR_CODE_40010 = "40010";
    public static final String ERROR_CODE_40011 = "40011";
    public static final String ERROR_CODE_40012 = "40012";
    public static final String ERROR_CODE_40013 = "40013";
    public static final String ERROR_CODE_40014 = "40014";
    public static final String ERROR_CODE_40015 = "40015";
    public static final String ERROR_CODE_40016 = "40016";
    public static final String ERROR_CODE_40017 = "40017";
    public static final String ERROR_CODE_40018 = "40018";
    public static final String ERROR_CODE_40019 = "40019";
    public static final String ERROR_CODE_40034 = "40034";
    /**
     * The 5xxxx block has 23 constants: 50001 to 50016, then 50043, 50044, 50049, 50050 and 50060
     * to 50062.
     */
    public static final String ERROR_CODE_50001 = "50001";
    public static final String ERROR_CODE_50002 = "50002";
    public static final String ERROR_CODE_50003 = "50003";
    public static final String ERROR_CODE_50004 = "50004";
    public static final String ERROR_CODE_50005 = "50005";
    public static final String ERROR_CODE_50006 = "50006";
    public static final String ERROR_CODE_50007 = "50007";
    public static final String ERROR_CODE_50008 = "50008";
    public static final String ERROR_CODE_50009 = "50009";
    public static final String ERROR_CODE_50010 = "50010";
    public static final String ERROR_CODE_50011 = "50011";
    public static final String ERROR_CODE_50012 = "50012";
    public static final String ERROR_CODE_50013 = "50013";
    public static final String ERROR_CODE_50014 = "50014";
    public static final String ERROR_CODE_50015 = "50015";
    public static final String ERROR_CODE_50016 = "50016";
    public static final String ERROR_CODE_50043 = "50043";
    public static final String ERROR_CODE_50044 = "50044";
    public static final String ERROR_CODE_50049 = "50049";
    public static final String ERROR_CODE_50050 = "50050";
    public static final String ERROR_CODE_50060 = "50060";
    public static final String ERROR_CODE_50061 = "50061";
    /**
     * This is the last of 138 constants. No two share a value, so a lookup by value finds at most
     * one field.
     */
    public static final String ERROR_CODE_50062 = "50062";


}
