/*
 * Step record with exactly the ActivityBase fields and no additions.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity

class ActivityNormalSteps : ActivityBase()
