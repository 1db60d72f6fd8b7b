package com.tx.weituyun.api;

public class ApiConstant {

    /**
     * The URL must end in "/" for Retrofit. ApiService paths start with "/" and so replace any
     * path added here. The system property weituyun.api.url, when set, takes its place.
     */
    public static final String BASE_SERVER_URL = System.getProperty("weituyun.api.url", "https://api.server.example/");
}
