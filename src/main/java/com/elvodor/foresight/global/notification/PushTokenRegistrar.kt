/*
 * Registers the device's Firebase push token with Pinpoint and with the app's own backend.
 * initializeConfig must run first: it reads Cognito and Pinpoint settings from the parsed AWS
 * config, builds the PinpointManager, then starts the asynchronous token fetch. The completion
 * callback stores the token and registers it only when
 * RegionConfigManager.hasBasicInsightsAccess() is true, and unregisterToken later sends a delete
 * for the stored token. All state lives in this singleton's fields; clearConfig drops the config
 * and manager but keeps the token.
 */
package com.elvodor.foresight.global.notification

import android.content.Context

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.regions.Regions
import com.amazonaws.services.pinpoint.model.ChannelType
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.pushnotification.PushNotificationApiCall
import com.elvodor.foresight.global.datasource.network.pushnotification.PushNotificationTokenRequest
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.PushTokenModel
import com.elvodor.foresight.global.parsers.aws.AwsParser
import com.elvodor.foresight.global.parsers.aws.model.AwsConfig
import app.region.RegionConfigManager
import java.util.logging.Level
import java.util.logging.Logger

object PushTokenRegistrar {

    private val logger = Logger.getLogger(
        PushTokenRegistrar::class.java
            .simpleName
    )

    /**
     * Null until initializeConfig runs and again after clearConfig; the callback then skips
     * Pinpoint registration through its ?. chain, but the backend update still goes out.
     */
    private var pinpointManager: PinpointManager? = null
    private var cognitoRegion: String? = null
    private var cognitoPoolId: String? = null
    private var pinpointAppId: String? = null
    private var pinpointRegion: String? = null
    private var awsConfig: AwsConfig? = null
    /**
     * Last Firebase token; it survives clearConfig, so unregisterToken can still send a delete
     * after the config is cleared.
     */
    private var token: String? = null

    /**
     * Reads the four fields filled by initializeConfig, so it must run after them; the same
     * Cognito credentials provider is installed on AWSMobileClient and handed to the Pinpoint
     * configuration.
     */
    private fun createPinpointManager(): PinpointManager {
        val awsCredentialsProvider: CognitoCachingCredentialsProvider = CognitoCachingCredentialsProvider(
            ForesightApplication.getInstance(),  /* get the context for the application */
            cognitoPoolId,  /* Identity Pool ID */
            Regions.fromName(cognitoRegion) /* Region for your identity pool */
        )
        val awsMobileClient = AWSMobileClient.getInstance()
        awsMobileClient.setCredentialsProvider(awsCredentialsProvider)

        // Create a PinpointConfiguration object to provide the required
        // context for the PinpointManager.
        val pinpointConfig = PinpointConfiguration(
            ForesightApplication.getInstance(),
            pinpointAppId,  /* AWS Pinpoint APP ID */
            Regions.fromName(pinpointRegion),  /*Region for your AWS Pinpoint project */
            ChannelType.GCM,
            awsCredentialsProvider
        )
        return PinpointManager(pinpointConfig)
    }

    fun unregisterToken() {
        // The local copy lets the null check smart-cast, which a mutable property would not allow.
        val token = token
        if (token != null) {
            sendTokenRequest(token, "delete")
        }
    }

    fun getToken(): String? {
        return token
    }

    /**
     * Asynchronous: the result arrives in TokenFetchCallback, not as a return value.
     */
    fun fetchFirebaseToken() {
        FirebaseInstanceId.getInstance()
            .getInstanceId()
            .addOnCompleteListener(TokenFetchCallback)
    }

    fun setToken(token: String?) {
        PushTokenRegistrar.token = token
    }

    /**
     * Order matters here: the fields are filled before createPinpointManager reads them, and the
     * fetch starts last so the callback finds a manager in place. Missing config sections leave
     * the matching fields null.
     */
    fun initializeConfig() {
        awsConfig = loadAwsConfig(ForesightApplication.getInstance())
        cognitoPoolId = awsConfig?.credentialsProvider?.cognitoIdentity?.default?.poolId
        cognitoRegion = awsConfig?.credentialsProvider?.cognitoIdentity?.default?.region
        pinpointRegion = awsConfig?.pinpointAnalytics?.default?.region
        pinpointAppId = awsConfig?.pinpointAnalytics?.default?.appId
        pinpointManager = createPinpointManager()
        fetchFirebaseToken()
    }

    private fun loadAwsConfig(context: Context): AwsConfig? {
        return AwsParser.parse(context)
    }

    fun clearConfig() {
        awsConfig = null
        pinpointManager = null
    }

    /**
     * In this object, action is "update" or "delete"; the request pairs the token with the
     * platform "android" and runs when execute() is called.
     */
    fun sendTokenRequest(token: String, action: String) {
        val pushNotificationApiCall = PushNotificationApiCall(
            PushNotificationTokenRequest(
                action,
                "OCM",
                PushTokenModel(
                    token,
                    "android"
                )
            )
        )
        pushNotificationApiCall.execute()
    }

    /**
     * Runs when the task completes, whether it succeeded or failed. getResult throws
     * RuntimeExecutionException on a failed task, which is caught and logged at INFO, so nothing
     * is registered then. When access is denied, the new token is not even stored. A null result
     * keeps the previously stored token, which is then registered again.
     */
    private object TokenFetchCallback : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {
            try {
                if (RegionConfigManager.hasBasicInsightsAccess()) {
                    task.getResult()?.let { result ->
                        setToken(result.token)
                    }
                    PushTokenRegistrar.getToken()?.let { token ->
                        PushTokenRegistrar.pinpointManager?.getNotificationClient()
                            ?.registerDeviceToken(token)
                        PushTokenRegistrar.sendTokenRequest(token, "update")
                    }

                }
            } catch (e: RuntimeExecutionException) {
                PushTokenRegistrar.logger
                    .log(Level.INFO, "Exception : ", e)
            }
        }

    }
}
