/*
 * Activity record type that keeps every ActivityBase field without adding any.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity

class ActivityJoggingSteps : ActivityBase()
