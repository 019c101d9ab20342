/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, which Retrofit turns into a
 * working client at runtime. Each method only describes a request: the caller gets a Call and must
 * execute or enqueue it, and a Retrofit Call runs once, so a retry needs a clone. Most methods
 * take the Authorization value as a plain argument, so the caller has to pass it in on every call.
 * Relative paths are resolved against the base URL of the Retrofit instance that creates this
 * service. The two @Url methods take a full address that the caller supplies.
 */
package com.elvodor.foresight.global.datasource.network

import auth.LoginResponse
import app.questionnaire.model.QuestionnaireBaseModel
import com.elvodor.foresight.global.datasource.network.PKB.responsemodels.GetPKBAccessTokenResponse
import com.elvodor.foresight.global.datasource.network.activity.requestmodels.SyncActivityRequest
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityResponse
import com.elvodor.foresight.global.datasource.network.addressverify.request.AddressVerifyRequest
import com.elvodor.foresight.global.datasource.network.addressverify.response.AddressVerifyApiResponse
import com.elvodor.foresight.global.datasource.network.apptrackstatistics.requestmodels.AppStaticsRequest
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.SaveBPRequest
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.SyncAllBPRequest
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressure
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressureAverageResponse
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamDeleteMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamSaveMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamShareReportRequest
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.EKGFileUploadRequest
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.SyncEKGRequest
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGFileUploadResponse
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordResponse
import com.elvodor.foresight.global.datasource.network.encryptpdf.requestmodels.EncryptPDFRequest
import com.elvodor.foresight.global.datasource.network.encryptpdf.responsemodels.EncryptPDFResponse
import com.elvodor.foresight.global.datasource.network.events.requestmodels.SyncEventRequest
import com.elvodor.foresight.global.datasource.network.events.responsemodels.SyncEventResponse
import com.elvodor.foresight.global.datasource.network.forceupdate.responsemodels.ForceUpdateResponse
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.SaveActivityGFRequest
import com.elvodor.foresight.global.datasource.network.googlefitactivity.responsemodels.SyncActivityGFResponse
import com.elvodor.foresight.global.datasource.network.help.responsemodels.FaqDataResponse
import com.elvodor.foresight.global.datasource.network.inituser.responsemodel.InitUser
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.GetHistoricalInsightsResponse
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.GetInsightsResponse
import com.elvodor.foresight.global.datasource.network.medicationreading.requestmodels.MedicationReadingRequest
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.datasource.network.medicinelist.responsemodel.MedicineListResponse
import com.elvodor.foresight.global.datasource.network.oxygen.requestmodels.SaveOxygenRequest
import com.elvodor.foresight.global.datasource.network.oxygen.responsemodels.OxygenSyncResponse
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels.SendEmailPairingInstructionsRequest
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels.TrackDevicePairingInstructionRequest
import com.elvodor.foresight.global.datasource.network.placeorder.request.PlaceOrderRequest
import com.elvodor.foresight.global.datasource.network.premiumreport.requestmodels.PremiumReportRequest
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportHistoryResponse
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponseModel
import com.elvodor.foresight.global.datasource.network.pushnotification.PushNotificationTokenRequest
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.SaveReminderRequest
import com.elvodor.foresight.global.datasource.network.reminder.responsemodels.SyncReminderResponse
import com.elvodor.foresight.global.datasource.network.resendemail.requestmodel.ResendEmail
import com.elvodor.foresight.global.datasource.network.resetpassword.requestmodels.ResetPasswordRequest
import com.elvodor.foresight.global.datasource.network.rewards.requestmodel.RedeemRequest
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsBalanceResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsHistoryResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsRedemptionHistoryResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsIntroBaseDataResponse
import com.elvodor.foresight.global.datasource.network.savedevice.requestmodel.SaveUserDeviceRequest
import com.elvodor.foresight.global.datasource.network.sendmedicationreading.requestmodels.SendMedicationReadingRequest
import com.elvodor.foresight.global.datasource.network.shareerrorreport.requestmodels.ShareErrorReportRequest
import com.elvodor.foresight.global.datasource.network.shareerrorreport.responsemodels.ShareErrorReportResponse
import com.elvodor.foresight.global.datasource.network.sharereport.requestmodels.ShareReportRequest
import com.elvodor.foresight.global.datasource.network.sharereport.responsemodels.ShareReportResponse
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.CheckEmailAvailabilityRequest
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.SignUpRequest
import com.elvodor.foresight.global.datasource.network.sleep.requestmodels.SaveSleepRequest
import com.elvodor.foresight.global.datasource.network.sleep.responsemodels.SleepSyncResponse
import com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels.StaticContentResponse
import com.elvodor.foresight.global.datasource.network.subscription.requestmodels.UploadTransactionRequest
import com.elvodor.foresight.global.datasource.network.subscription.responsemodels.UploadUserTransactionDetailsResponse
import com.elvodor.foresight.global.datasource.network.symptoms.requestmodels.BPSymptomRequest
import com.elvodor.foresight.global.datasource.network.symptoms.responsemodels.SymptomDataResponse
import com.elvodor.foresight.global.datasource.network.temperature.requestmodels.SaveTemperatureRequest
import com.elvodor.foresight.global.datasource.network.temperature.responsemodels.TemperatureSyncResponse
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.UserMedicationRequest
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.ProfileImageRequest
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.SaveUserProfileRequest
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.GetUserResponse
import com.elvodor.foresight.global.datasource.network.validatedevicecode.requestodels.ValidateDeviceCodeRequest
import com.elvodor.foresight.global.datasource.network.vitalsight.requestmodels.ValidateAccessCodeRequest
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.GetRPMKitDevicesResponse
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.GetVitalSightDetailsResponse
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.ValidateAccessCodeResponse
import com.elvodor.foresight.global.datasource.network.weight.requestmodels.SyncAllWeightRequest
import com.elvodor.foresight.global.datasource.network.weight.requestmodels.SyncWeightRequest
import com.elvodor.foresight.global.datasource.network.weight.responsemodels.SyncWeightResponse
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideosResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface IBaseApiService {

    //user-login
    @POST("login")
    fun login(@Body loginRequest : LoginRequest) : Call<LoginResponse>

    //user-signup
    @POST("signup")
    @Headers("Content-Type: application/json")
    fun signUP(@Body signupRequest : SignUpRequest) : Call<BaseResponseBody>

    //user-save-device
    @POST("user-device")
    @Headers("Content-Type: application/json")
    fun saveUserDevice(@Header("Authorization") token : String, @Body saveUserDeviceRequest : SaveUserDeviceRequest) : Call<BaseResponseBody>

    //user-init
    @GET("init-user")
    @Headers("Content-Type: application/json")
    fun initAppUser(@Header("Authorization") token : String, @Query("app") app : String?) : Call<InitUser>

    //user-profile-get
    @GET("user")
    @Headers("Content-Type: application/json")
    fun getUser(@Header("Authorization") token : String, @Query("app") app : String?) : Call<GetUserResponse>

    //user-profile-save
    @POST("user")
    @Headers("Content-Type: application/json")
    fun saveUser(@Header("Authorization") token : String, @Body saveUserProfileRequest : SaveUserProfileRequest) : Call<BaseResponseBody>

    //user-profile-update-for-questionnaire
    @POST("user")
    @Headers("Content-Type: application/json")
    fun updateQuestionnairePremiumReport(@Header("Authorization") token : String, @Body userProfileRequest : QuestionnaireBaseModel) : Call<BaseResponseBody>

    //activity-sync
    @POST("sync/activity")
    fun syncActivity(@Header("Authorization") token : String, @Body activityRequest: SyncActivityRequest) : Call<ActivityResponse>

    @POST("sync/activity-ext")
    fun syncActivityGF(@Header("Authorization") token : String, @Body activityRequest : SaveActivityGFRequest) : Call<SyncActivityGFResponse>

    //save medications
    @POST("sync/usermedication")
    @Headers("Content-Type: application/json")
    fun syncUserMedication(@Header("Authorization") token : String, @Body request : UserMedicationRequest) : Call<UserMedicationResponse>

    //user-device-pair-email
    @POST("device-pair-email")
    @Headers("Content-Type: application/json")
    fun trackDevicePairingInstruction(@Header("Authorization") token : String, @Body request : TrackDevicePairingInstructionRequest) : Call<BaseResponseBody>

    //save medication reading
    @POST("sync/new-medication-track")
    @Headers("Content-Type: application/json")
    fun sendMedicationReadings(@Header("Authorization") token : String, @Body medicationReadingRequest : SendMedicationReadingRequest) : Call<MedicationReadingResponse>

    //historical-insights
    @GET("historical-insights")
    @Headers("Content-Type: application/json")
    fun getHistoricalInsights(@Header("Authorization") token : String,
                              @Query("app") app : String?,
                              @Query("fromDate") fromDate : String?,
                              @Query("toDate") toDate : String?,
                              @Query("frequency") frequency : String?
    ) : Call<GetHistoricalInsightsResponse>

    //smart-insights
    @GET("insight")
    @Headers("Content-Type: application/json")
    fun getInsights(@Header("Authorization") token: String, @Query("app") app: String?):Call<GetInsightsResponse>

    //reminders-save
    @POST("sync/reminder")
    fun syncReminders(@Header("Authorization") token: String, @Body saveReminderRequest: SaveReminderRequest):Call<SyncReminderResponse>

    //sleep-data-save
    @POST("sync/sleep")
    fun syncSleep(@Header("Authorization") token: String, @Body sleepRequest: SaveSleepRequest):Call<SleepSyncResponse>

    //events-sync
    @POST("sync/record")
    fun syncEvents(@Header("Authorization") token: String, @Body syncEventRequest: SyncEventRequest):Call<SyncEventResponse>

    //bp-save
    @POST("sync/bp")
    fun syncBP(@Header("Authorization") token: String, @Body saveBPRequest: SaveBPRequest):Call<BloodPressure>

    //temperature-save
    @POST("sync/temp")
    fun syncTemperature(@Header("Authorization") token: String, @Body saveTemperatureRequest: SaveTemperatureRequest):Call<TemperatureSyncResponse>

    //oxygen-save
    @POST("sync/oximeter")
    fun syncOxygen(@Header("Authorization") token: String, @Body saveOxygenRequest: SaveOxygenRequest):Call<OxygenSyncResponse>

    //weight-sync-call
    @POST("sync/weight")
    fun syncWeightCall(@Header("Authorization") token: String, @Body syncWeightRequest: SyncWeightRequest):Call<SyncWeightResponse>
    //sync-all-weight-readings
    @POST("sync-all-readings")
    fun syncAllWeight(@Header("Authorization") token: String, @Body syncAllWeightRequest: SyncAllWeightRequest):Call<SyncWeightResponse>
    //sync-all-bp-readings
    @POST("sync-all-readings")
    fun syncAllBP(@Header("Authorization") token: String, @Body syncAllBPRequest: SyncAllBPRequest):Call<BloodPressure>

    //pdf-encryption
    @POST("encrypt-pdf")
    @Headers("Content-Type: application/json")
    fun ekgReportEncrypt(@Header("Authorization") token : String, @Body request : EncryptPDFRequest) : Call<EncryptPDFResponse>

    //download-file
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    //ekg-file-upload
    @POST("ekg-doc")
    @Headers("Content-Type: application/json")
    fun ekgFileUpload(@Header("Authorization") token : String, @Body ekgFileUploadRequest : EKGFileUploadRequest) : Call<EKGFileUploadResponse>

    //sync-ekg-data
    @POST("sync/ekg-readings")
    fun syncEKG(@Header("Authorization") token: String, @Body ekgRecordRequest: SyncEKGRequest):Call<EKGRecordResponse>

    //check-for-force-update
    @GET("force-update")
    @Headers("Content-Type: application/json")
    fun forceUpdate(@Header("Authorization") token : String,
                    @Query("country") country : String?,
                    @Query("appType") appType : String?,
                    @Query("app") app : String?,
                    @Query("locale") locale : String?
    ) : Call<ForceUpdateResponse>

    //app-tracking-statistics
    @POST("app-statistics")
    @Headers("Content-Type: application/json")
    fun appTrackStatistics(@Header("Authorization") token : String, @Body request : AppStaticsRequest) : Call<BaseResponseBody>

    //get-help-data-from-server
    @GET("faq")
    @Headers("Content-Type: application/json")
    fun getFaq(@Header("Authorization") token : String,
               @Query("locale") locale : String,
               @Query("region") region : String,
               @Query("app") app : String,
               @Query("platform") platform : String = "android"
    ):Call<FaqDataResponse>

    //fetch-static-content
    @GET("static-contents")
    @Headers("Content-Type: application/json")
    fun getStaticContent(@Header("Authorization") token: String?,
                         @Query("locale") locale : String,
                         @Query("type") type : String?,
                         @Query("app") app : String?
    ):Call<StaticContentResponse>

    //forgot-password
    @POST("forgot-password")
    @Headers("Content-Type: application/json")
    fun resetPassword(@Body request : ResetPasswordRequest) : Call<BaseResponseBody>

    //resend-email-verification
    @POST("resend-verification")
    @Headers("Content-Type: application/json")
    fun resendVerificationEmail(@Body request : ResendEmail) : Call<BaseResponseBody>

    //for medicine list
    @GET("download-medicine-list")
    fun getMedicineListUrl(@Header("Authorization") token : String, @Query("version") version : String) : Call<MedicineListResponse>

    //send push token
    @POST("push-token")
    fun sendPushToken(@Header("Authorization") token: String, @Body tokenRequest :
    PushNotificationTokenRequest):Call<BaseResponseBody>

    //validate Device Code
    @POST("validateCode")
    @Headers("Content-Type: application/json")
    fun validateDeviceCode(@Header("Authorization") token : String, @Body request : ValidateDeviceCodeRequest):Call<BaseResponseBody>

    //share error log
    @POST("logs")
    @Headers("Content-Type: application/json")
    fun shareErrorLog(@Header("Authorization") token: String, @Body shareReportRequest : ShareErrorReportRequest):Call<ShareErrorReportResponse>

    //get videos list
    @GET()
    fun getVideoListFromYoutube(@Header("X-Android-Package") androidPackage: String,
                                @Header("X-Android-Cert") androidCertificate: String, @Url url: String):Call<YoutubeVideosResponse>


    //send email pairing instructions
    @POST("send-device-pair-email")
    @Headers("Content-Type: application/json")
    fun sendEmailPairingInstructions(@Header("Authorization") token: String, @Body emailPairRequest : SendEmailPairingInstructionsRequest):Call<BaseResponseBody>

    //share reading
    @POST("share-reading")
    @Headers("Content-Type: application/json")
    fun shareReport(@Header("Authorization") token: String, @Body ShareReportRequest: ShareReportRequest):Call<ShareReportResponse>

    //check email if available on platform
    @POST("check-email-availability")
    @Headers("Content-Type: application/json")
    fun checkEmailAvailability(@Body request : CheckEmailAvailabilityRequest) : Call<BaseResponseBody>

    //address-verify-check
    @POST("address-verification")
    @Headers("Content-Type: application/json")
    fun addressVerify(@Header("Authorization") token : String, @Body request : AddressVerifyRequest) : Call<AddressVerifyApiResponse>

    //place Order-Call
    @POST("place-order")
    @Headers("Content-Type: application/json")
    fun placeOrder(@Header("Authorization") token : String, @Body request : PlaceOrderRequest) : Call<BaseResponseBody>

    //Rewards APIs
    //rewards-balance-get APIs
    @GET("rewards-balance")
    @Headers("Content-Type: application/json")
    fun getRewardsBalance(@Header("Authorization") token: String):Call<GetRewardsBalanceResponse>

    //rewards-history-get APIs
    @GET("rewards-history")
    @Headers("Content-Type: application/json")
    fun getRewardsHistory(@Header("Authorization") token: String,
                          @Query("locale") locale : String?,
                          @Query("app") app : String?,
                          @Query("daily") daily: Int,
                          @Query("monthly") monthly: Int,
                          @Query("oneTime") oneTime: Int,
                          @Query("dateFrom") dateFrom : Long,
                          @Query("dateTo") dateTo : Long,
                          @Query("timeZone") timezone : String?):Call<GetRewardsHistoryResponse>

    //rewards-redemption-history-get APIs
    @GET("rewards-redemption-history")
    @Headers("Content-Type: application/json")
    fun getRewardsRedemptionHistory(@Header("Authorization") token: String, @Query("dateFrom") dateFrom : Long,
                                    @Query("dateTo") dateTo : Long):Call<GetRewardsRedemptionHistoryResponse>

    //rewards-redeem-gift-card
    @POST("rewards-gc-generate")
    @Headers("Content-Type: application/json")
    fun redeemGiftCard(@Header("Authorization") token : String, @Body request: RedeemRequest):Call<BaseResponseBody>

    //rewards-get-redemption-introduction-data
    @GET("rewards-onboarding")
    @Headers("Content-Type: application/json")
    fun getRewardsRedemptionIntroductionData(@Header("Authorization") token : String, @Query("locale") locale : String?,
                                             @Query("app") app : String?):Call<RewardsIntroBaseDataResponse>


    //avg-blood-pressure-get api
    @GET("rpm-bp-avg")
    @Headers("Content-Type: application/json")
    fun getBloodPressureAverage(@Header("Authorization") token: String?,
                                @Query("fromDate") fromDate : Long,
                                @Query("toDate") toDate : Long,
                                @Query("timeZone") timeZone : String?):Call<BloodPressureAverageResponse>

    //medication-sync/save-api
    @POST("medicationtracking")
    @Headers("Content-Type: application/json")
    fun syncMedicationReadings(@Header("Authorization") token : String, @Body medicationReadingRequest : MedicationReadingRequest) : Call<MedicationReadingResponse>


    //premium-report apis
    //generate-premium-report
    @POST("premium-report/generate")
    fun generatePremiumReport(@Header("Authorization") token : String, @Body premiumReportRequest: PremiumReportRequest):Call<PremiumReportResponseModel>

    //get-premium-report-history
    @GET("premium-report")
    @Headers("Content-Type: application/json")
    fun getPremiumReportHistory(@Header("Authorization") token : String):Call<PremiumReportHistoryResponse>

    //Get uploadUserTransactionDetails API
    @POST("transaction/upload")
    @Headers("Content-Type: application/json")
    fun uploadUserTransactionDetails(@Header("Authorization") token : String, @Body request: UploadTransactionRequest):Call<UploadUserTransactionDetailsResponse>

    //Symptoms-API Request
    @POST("symptom-sync")
    fun syncSymptom(@Header("Authorization") token: String, @Body symptomRequest: BPSymptomRequest):Call<SymptomDataResponse>


    //care Team APIs
    //save remote patient care team member
    @POST("add-caregiver")
    @Headers("Content-Type: application/json")
    fun saveCareTeamMembers(@Header("Authorization") token : String, @Body careTeamMemberRequest: CareTeamSaveMemberRequest):Call<CareTeamMemberResponse>

    //update remote patient care team member
    @POST("update-caregiver")
    @Headers("Content-Type: application/json")
    fun updateCareTeamMembers(@Header("Authorization") token : String, @Body careTeamMemberRequest: CareTeamSaveMemberRequest):Call<CareTeamMemberResponse>


    //get remote patient care team member
    @GET("get-caregiver")
    @Headers("Content-Type: application/json")
    fun getCareTeamMembers(@Header("Authorization") token : String, @Query("locale") locale : String?):Call<CareTeamMemberResponse>

    //delete remote patient care team member
    @HTTP(method = "DELETE", path = "delete-caregiver", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteCareTeamMembers(@Header("Authorization") token : String, @Body careTeamMemberRequest: CareTeamDeleteMemberRequest):Call<BaseResponseBody>

    //share-report-to-caregiver
    @POST("send-caregiver-report")
    @Headers("Content-Type: application/json")
    fun shareReportToCareGiversManually(@Header("Authorization") token : String, @Body shareData: CareTeamShareReportRequest):Call<CareTeamMemberResponse>




    //delete user data
    @DELETE("cloud-user-data")
    @Headers("Content-Type: application/json")
    fun deleteCloudUserData(@Header("Authorization") token: String?):Call<GetUserResponse>

    //delete profile
    @DELETE("user")
    @Headers("Content-Type: application/json")
    fun deleteProfile(@Header("Authorization") token : String):Call<BaseResponseBody>

    //save-user-profile-image
    @POST("user/profile-image")
    @Headers("Content-Type: application/json")
    fun saveProfileImage(@Header("Authorization") token: String, @Body request : ProfileImageRequest):Call<BaseResponseBody>

    //delete user profile image
    @DELETE("user/profile-image")
    @Headers("Content-Type: application/json")
    fun deleteImage(@Header("Authorization") token: String):Call<BaseResponseBody>

    //rpm-vitalsight-getUser-details
    @GET("rpm-vital-sight-onboarding")
    @Headers("Content-Type: application/json")
    fun getVitalSightDetails(@Header("Authorization") token: String, @Query("app") app : String?):Call<GetVitalSightDetailsResponse>

    //rpm-vitalsight-user-validate-code
    @POST("validate-access-key")
    @Headers("Content-Type: application/json")
    fun validateAccessCode(@Header("Authorization") token: String,
                           @Body loginRequest : ValidateAccessCodeRequest):Call<ValidateAccessCodeResponse>

    //rpm-vitalsight-user-withdraw
    @POST("rpm-withdraw-user")
    @Headers("Content-Type: application/json")
    fun withdrawRPMUserFromVitalSight(@Header("Authorization") token: String):Call<BaseResponseBody>

    //rpm-get-kit-device-list
    @GET("rpm-get-device-list")
    @Headers("Content-Type: application/json")
    fun getRPMKitDevices(@Header("Authorization") token: String):Call<GetRPMKitDevicesResponse>

    //PKB Service
    //to get access token
    @POST("apiToken.action")
    fun getPKBAccessToken(
        @Query("grant_type") grantType : String?,
        @Query("client_id") client_id : String?,
        @Query("code") code : String?
    ):Call<GetPKBAccessTokenResponse>

    //submit-feature-idea
    @POST("feature-idea")
    @Headers("Content-Type: application/json")
    fun postFeatureIdea(@Header("Authorization") token: String?,
                        @Body request: com.elvodor.foresight.cloudsyncmanager.models.requestmodels.featureidea.FeatureIdeaPostRequest
    ): Call<BaseResponseBody>

    //fetch-shop-products
    @GET("shop-products")
    @Headers("Content-Type: application/json")
    fun getShopProducts(@Header("Authorization") token: String?,
                        @Query("locale") locale: String?,
                        @Query("region") region: String?
    ): Call<com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts.ShopProductsApiResponse>


}
