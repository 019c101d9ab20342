// Stand-in for the AWS Mobile Client (com.amazonaws:aws-android-sdk-mobile-client, legacy API with
// setCredentialsProvider): it signs in to Cognito remotely. Keeps the provider it is given; sends nothing.
package com.amazonaws.mobile.client;

import com.amazonaws.auth.AWSCredentialsProvider;

public class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private AWSCredentialsProvider credentialsProvider;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public void setCredentialsProvider(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
