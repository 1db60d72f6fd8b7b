package com.tx.weituyun.api;

public class ApiConstant {

    /**
     * The URL must end in "/" for Retrofit. ApiService paths start with "/" and so replace any
     * path added here.
     */
    public static final String BASE_SERVER_URL = "https://api.server.example/";
}
