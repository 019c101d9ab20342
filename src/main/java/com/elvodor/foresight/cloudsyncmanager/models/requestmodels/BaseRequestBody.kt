/*
 * Empty open base type that LoginRequest, ResetPasswordRequest and AppStaticsRequest extend.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

open class BaseRequestBody {


}
