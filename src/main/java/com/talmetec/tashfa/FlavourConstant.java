package com.talmetec.tashfa;

import com.talmetec.tashfa.Constraints.S;

/**
 * This constant class contains the flavour specific fields that we need in our app to make functionality complete.
 */

public class FlavourConstant {

    public enum flavorType {TASHFA, TAKAFUL}

    /**
     * Base URLs for each server. Only PROD_SERVER is read in this class, by sRequestURL below.
     */
    private static String UAT_SERVER = "https://healthapp-uat.example:4410/api/";

    public static int lineOfBusiness = 1;

    public static final flavorType type = flavorType.TASHFA;

    private static String DEV_SERVER = "http://192.168.5.45:44400/api/";

    private static String PROD_SERVER = "https://healthapp-prod.example:4410/api/";

    public static int sMaxPolicyLength = 28;

    //WHICH SSL CERTIFICATE TO USE
    public static S.SSL_CERTIFICATE ssl_certificate = S.SSL_CERTIFICATE.PROD;


    /**
     * Bound once at class load. Moving to another server means editing this line; the certificate
     * choice above is set separately.
     */
    public static final String sRequestURL = PROD_SERVER;


    public static int companyId =1;


}
